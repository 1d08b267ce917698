/*
 * Describes one node of a tree: its id, its parent's id, a label, check and expand flags, an icon,
 * an attached object, a type and a has-children flag. Lombok generates only the getters. The
 * hand-written setters each return the same node, so a node can be built in one chained
 * expression.
 */
package com.zenronix.extension.toolbox.bean;

import lombok.Getter;

/**
 * @description: 树节点bean
 */
@Getter
public class TreeNode {
    /**
     * 树节点id
     */
    private String id;
    /**
     * 父节点id
     */
    private String pId;
    /**
     * 树节点名称
     */
    private String name;
    /**
     * 树节点是否被选中
     */
    private boolean checked;
    /**
     * 树节点图标
     */
    private String icon;
    /**
     * 是否展开当前节点
     */
    private boolean open;
    /**
     * 树节点实体
     */
    private Object entity;
    /**
     * 树节点类型
     */
    private String nodeType;
    /**
     * 是否有子节点
     */
    private boolean isParent;

    /**
     * Returns this rather than void so calls can be chained, for example new
     * TreeNode().setId("1").setPId("0").setName("root").
     */
    public TreeNode setId(String id) {
        this.id = id;
        return this;
    }

    public TreeNode setPId(String pId) {
        this.pId = pId;
        return this;
    }

    public TreeNode setName(String name) {
        this.name = name;
        return this;
    }

    public TreeNode setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public TreeNode setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public TreeNode setOpen(boolean open) {
        this.open = open;
        return this;
    }

    public TreeNode setEntity(Object entity) {
        this.entity = entity;
        return this;
    }

    public TreeNode setNodeType(String nodeType) {
        this.nodeType = nodeType;
        return this;
    }

    /**
     * Named setParent, not setIsParent, yet it writes the isParent field, which Lombok reads back
     * through isParent().
     */
    public TreeNode setParent(boolean isParent) {
        this.isParent = isParent;
        return this;
    }
}
