/*
 * Serializable bean for one authorization from a source client to a target client. Both ids carry
 * Bean Validation rules, and the bean also holds creator and updater names.
 */
package com.zenronix.sys.business.client.bean;

import java.io.Serializable;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * 系统授权(源系统到目标系统)
 */
public class ClientAuth implements Serializable {

    private static final long serialVersionUID = 1L;

    @NotEmpty(message = "源系统不能为空")
    private String sourceClientId;
    @NotEmpty(message = "目标系统不能为空")
    private String targetClientId;
    /**
     * authorizeType and the two audit names have no constraint, so they may stay null.
     */
    private String authorizeType;
    private String createBy;
    private String updateBy;

    public String getSourceClientId() {
        return sourceClientId;
    }

    public void setSourceClientId(String sourceClientId) {
        this.sourceClientId = sourceClientId;
    }

    public String getTargetClientId() {
        return targetClientId;
    }

    public void setTargetClientId(String targetClientId) {
        this.targetClientId = targetClientId;
    }

    public String getAuthorizeType() {
        return authorizeType;
    }

    public void setAuthorizeType(String authorizeType) {
        this.authorizeType = authorizeType;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }
}
