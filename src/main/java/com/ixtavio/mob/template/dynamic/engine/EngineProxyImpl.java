/*
 * Loads a template directory into scene trees. load checks that the path exists, then
 * readFileAsync reads its Manifest.json on the worker executor and hands the text back on the main
 * executor. The callback parses each entry of the manifest's scenes array into a NodeTree whose
 * root comes from parseRootNode. Every outcome reaches the SceneLoadListener; only a missing path
 * is reported directly on the calling thread. The first scene that fails stops parsing, and no
 * scene list is delivered.
 */
package com.ixtavio.mob.template.dynamic.engine;

import android.content.Context;

import com.ixtavio.mob.template.dynamic.engine.api.EngineProxy;
import com.ixtavio.mob.template.dynamic.engine.api.SceneLoadListener;
import com.ixtavio.mob.template.dynamic.engine.error.ErrorCode;
import com.ixtavio.mob.template.dynamic.engine.error.TemplateException;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.node.FlexBoxNode;
import com.ixtavio.mob.template.dynamic.engine.node.FrameNode;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;
import com.ixtavio.mob.template.dynamic.engine.thread.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineProxyImpl implements EngineProxy {
    /**
     * Chooses the root node class from the JSON's type field, compared without case, so "flex" and
     * "FLEX" both give a FlexBoxNode. A missing type key throws JSONException from getString, and
     * any value other than Flex or Frame throws TemplateException.
     */
    private ViewNode parseRootNode(Context context, String templatePath, JSONObject rootViewJSON) throws JSONException, TemplateException {
        ViewNode rootNode;
        String nodeType = rootViewJSON.getString("type");
        // The type key is removed from the caller's object before parseNode runs, so parseNode
        // sees only the remaining keys; the manifest JSON is changed in place.
        rootViewJSON.remove("type");
        if("Flex".equalsIgnoreCase(nodeType)){
            rootNode = new FlexBoxNode(context, null);
        }else if("Frame".equalsIgnoreCase(nodeType)){
            rootNode = new FrameNode(context, null);
        }else{
            throw new TemplateException("unsupported rootNode  type " + nodeType);
        }

        // The path is registered before parseNode, so it is already associated with the root while
        // the node parses its JSON.
        NodeTree.putTemplatePath(rootNode, templatePath);
        rootNode.parseNode(rootViewJSON);
        return rootNode;
    }


    /**
     * Reads the whole file as UTF-8 text on the worker executor and reports one outcome through
     * callback on the main executor. That outcome is the text on success, or READ_FILE_FAILED when
     * opening or reading throws IOException, which includes a missing file.
     */
    private void readFileAsync(final String filePath, final LoadCallback callback){
        ThreadPool.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
                    final StringBuffer jsonText = new StringBuffer();
                    char [] array=new char[1024];
                    // Reads up to 1024 chars per call until read returns -1 at end of stream,
                    // appending only the len chars actually filled.
                    for (int len ;((len=reader.read(array))!=-1);){
                        jsonText.append(array,0,len);
                    }

                    // Posting to the main executor means the callback, and so the listener, runs
                    // there rather than on the worker thread.
                    ThreadPool.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(jsonText.toString());
                        }
                    });

                } catch (IOException e) {
                    Logger.error("EngineProxyImpl", "readJsonFile", e);
                    ThreadPool.getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ErrorCode.READ_FILE_FAILED);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void load(final Context context, final String templatePath, final SceneLoadListener listener) {
        File file = new File(templatePath);
        // Only existence is checked here; a path that exists but has no readable Manifest.json is
        // reported later as READ_FILE_FAILED from the read.
        if(file.exists()) {
            // The manifest path is the template path joined to Manifest.json with the platform
            // separator, e.g. /data/tpl becomes /data/tpl/Manifest.json.
            readFileAsync(file + File.separator + "Manifest.json",  new LoadCallback() {
                @Override
                public void onLoaded(String content) {
                    try {
                        JSONObject manifest = new JSONObject(content);
                        JSONArray scenesJSON = manifest.getJSONArray("scenes");
                        List<NodeTree> scenes = new ArrayList<>();
                        // Scenes keep manifest order. Each NodeTree is added before its root is
                        // parsed, and an exception leaves the loop, so a partly filled list is
                        // never delivered.
                        for (int i = 0; i < scenesJSON.length(); i++) {
                            JSONObject sceneJSON = scenesJSON.getJSONObject(i);
                            NodeTree scene = new NodeTree();
                            scenes.add(scene);
                            JSONObject rootViewJSON = sceneJSON.getJSONObject("rootView");
                            ViewNode rootViewNode = parseRootNode(context, templatePath, rootViewJSON);
                            if (rootViewNode != null) {
                                scene.setRootNode(rootViewNode);
                            } else {
                                listener.onFailure(ErrorCode.ROOT_NODE_NULL);
                                return;
                            }
                        }
                        // Reached only when every scene parsed; an empty scenes array gives an
                        // empty list.
                        listener.onSuccess(scenes);
                    } catch (JSONException e) {
                        Logger.error("EngineProxyImpl", "loadScenes", e);
                        // A malformed manifest, a missing scenes, rootView or type key, or a
                        // non-object scene entry all end here.
                        listener.onFailure(ErrorCode.JSON_PARSE_FAILED);
                    } catch (TemplateException e) {
                        Logger.error("EngineProxyImpl", "loadScenes", e);
                        // The exception's message is attached to the code, so for example the
                        // unsupported type name reaches the listener.
                        listener.onFailure(ErrorCode.withMessage(ErrorCode.TEMPLATE_PARSE_FAILED, e.getMessage()));
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    // Read failures are forwarded with the code readFileAsync produced.
                    listener.onFailure(errorCode);
                }
            });
        }else{
            // Reported synchronously on the caller's thread, unlike the other outcomes.
            listener.onFailure(ErrorCode.TEMPLATE_NOT_EXIST);
        }

    }

    /**
     * Result of readFileAsync; exactly one of the two methods is invoked per read.
     */
    interface LoadCallback{
        void onLoaded(String content);
        void onError(ErrorCode errorCode);
    }
}
