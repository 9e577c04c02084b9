package com.ixtavio.mob.template.dynamic.engine.api;

import com.ixtavio.mob.template.dynamic.engine.error.ErrorCode;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;

import java.util.List;

public interface SceneLoadListener {

    void onSuccess(List<NodeTree> nodeTrees);

    void onFailure(ErrorCode errorCode);
}
