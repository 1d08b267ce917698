/*
 * JPA mapped superclass that adds creator and updater names with their times. It has no table of
 * its own, and its fields become persistent fields of each subclass.
 */
package com.zenronix.web.entity;

import java.time.LocalTime;

import javax.persistence.MappedSuperclass;

/**
 * 带审计字段的实体基类
 */
@MappedSuperclass
public abstract class AuditingEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * These are plain properties that nothing here fills, so callers must set them before saving.
     */
    private String createBy;
    private LocalTime createTime;
    private String updateBy;
    private LocalTime updateTime;

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public LocalTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalTime createTime) {
        this.createTime = createTime;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public LocalTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalTime updateTime) {
        this.updateTime = updateTime;
    }
}
