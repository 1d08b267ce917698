/*
 * Describes one resource node as a Serializable bean whose Lombok-generated accessors expose ids,
 * a parent link, display data and a child count, with Swagger annotations labelling each field.
 */
package com.zenronix.sys.open.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@ApiModel("resourceVO")
public class ResourceDTO implements Serializable {
    @ApiModelProperty(value="资源id",name="resourceId")
    private String resourceId;
    /**
     * Holds another resource's id, linking this entry to its parent through that entry's
     * resourceId.
     */
    @ApiModelProperty(value="上级资源id",name="pResourceId")
    private String pResourceId;
    @ApiModelProperty(value="资源名称",name="resourceName")
    private String resourceName;
    @ApiModelProperty(value="权限编码",name="privilegeCode")
    private String privilegeCode;
    @ApiModelProperty(value="资源类型",name="resourceType")
    private String resourceType;
    @ApiModelProperty(value="展示顺序",name="displayOrder")
    private String displayOrder;
    @ApiModelProperty(value="资源路径",name="resourcePath")
    private String resourcePath;
    @ApiModelProperty(value="资源url",name="resourceUrl")
    private String resourceUrl;
    @ApiModelProperty(value="类型",name="elementType")
    private String elementType;
    @ApiModelProperty(value="描述",name="description")
    private String description;
    /**
     * Stored as a BigDecimal rather than a primitive, so it stays null until set instead of
     * defaulting to zero.
     */
    @ApiModelProperty(value="子节点总数",name="childrenCount")
    private BigDecimal childrenCount;

    public ResourceDTO() {
    }
}
