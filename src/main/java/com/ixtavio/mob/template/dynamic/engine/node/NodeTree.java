package com.ixtavio.mob.template.dynamic.engine.node;

import android.view.View;

import com.ixtavio.mob.template.dynamic.engine.d.NodeActionListener;

/**
 * 一个场景的节点树
 */
public class NodeTree {

    private ViewNode rootNode;
    private NodeActionListener nodeActionListener;

    public NodeTree() {
    }

    /**
     * 记录模板目录，节点据此读取模板中的图片
     */
    public static void putTemplatePath(ViewNode node, String templatePath) {
        node.getRoot().setTemplatePath(templatePath);
    }

    public void setRootNode(ViewNode rootNode) {
        this.rootNode = rootNode;
        rootNode.setNodeTree(this);
    }

    public ViewNode getRootNode() {
        return rootNode;
    }

    public View getRootView() {
        return rootNode == null ? null : rootNode.getView();
    }

    public void setNodeActionListener(NodeActionListener listener) {
        this.nodeActionListener = listener;
    }

    NodeActionListener getNodeActionListener() {
        return nodeActionListener;
    }
}
