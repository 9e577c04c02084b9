/*
 * Turns a template directory into a Scene filled with caller data and reports it through a
 * ViewLoadCallback. loadView gets the parsed NodeTree list either from an in-memory LRU cache
 * keyed by directory or from TemplateEngine.load, wraps the tree at the requested index in a
 * Scene, and hands it to fillDataWithScene. That method walks every key in Keys.KEYS, reads the
 * caller's value under the key's alias, finds the matching nodes in the tree and sends them to one
 * typed fill method, which returns 0 or an error code. init and register pass the view factory to
 * the TemplateEngine singleton. onResume2, onPause2 and onDestroy2 forward lifecycle calls to a
 * scene's root node.
 */
package com.ixtavio.mob.template.dynamic.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.error.ErrorCode;
import com.ixtavio.mob.template.dynamic.engine.api.EngineFactory;
import com.ixtavio.mob.template.dynamic.engine.api.SceneLoadListener;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.g.DataFormatter;
import com.ixtavio.mob.template.dynamic.engine.node.ChooseButtonNode;
import com.ixtavio.mob.template.dynamic.engine.node.CountDownNode;
import com.ixtavio.mob.template.dynamic.engine.node.ImageListNode;
import com.ixtavio.mob.template.dynamic.engine.node.ImageNode;
import com.ixtavio.mob.template.dynamic.engine.node.NodeTree;
import com.ixtavio.mob.template.dynamic.engine.node.TextNode;
import com.ixtavio.mob.template.dynamic.engine.node.VideoNode;
import com.ixtavio.mob.template.dynamic.engine.node.ViewNode;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialList;
import com.ixtavio.mob.template.dynamic.sdk.data.MaterialItem;
import com.ixtavio.mob.template.dynamic.sdk.callback.ViewLoadCallback;
import com.ixtavio.mob.template.dynamic.sdk.c.ViewStyler;
import com.ixtavio.mob.template.dynamic.sdk.consts.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主入口
 */
public class EngineManager {

    // 缓存,key：模板目录名称，value：scene数组
    private final LruCache<String, List<NodeTree>> sceneCache = new LruCache<>(50);

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private EngineManager() {
    }

    /**
     * The JVM initializes this holder class once, on first use from getInstance, so the instance
     * is created lazily and only one ever exists.
     */
    static class SingletonHolder {

        static EngineManager instance = new EngineManager();
    }

    public static EngineManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化
     *
     * @param factory 模板控件工厂，用于创建模板view
     * @return 0：成功
     */
    public int init(EngineFactory factory) {
        // Stores the factory on the TemplateEngine singleton without any check, so a null factory
        // is passed on as given; the method returns 0 on every call.
        TemplateEngine.getInstance().setFactory(factory);
        return 0;
    }

    /**
     * 注册模板控件工厂，同 init
     */
    public int register(EngineFactory factory) {
        // Delegates to init, so it has the same effect and return value.
        return init(factory);
    }

    /**
     * 获取scene对应的view
     *
     * @param context       上下文
     * @param sourceDir     模板目录名称
     * @param sceneIndex    在某个模板中的索引
     * @param data          数据
     * @param useCache      true：如果缓存中有，直接读缓存
     * @param dataCallback 回调
     */
    public void loadView(final Context context, final String sourceDir, final int sceneIndex,
                         final Map<String, Object> data, boolean useCache, final ViewLoadCallback dataCallback) {
        Logger.i("EngineSDK", "loadView directory:" + sourceDir + ", index:" + sceneIndex + ", data:" + DataFormatter.format(data) + ", useCache:" + useCache);
        // 判断是否使用缓存
        boolean isFromCache = false;
        // 从缓存读取模板数据
        if (useCache) {
            // A cache hit needs both an entry for sourceDir and a list longer than sceneIndex;
            // e.g. with 3 cached scenes, index 2 hits but index 3 falls through to a file load.
            List<NodeTree> nodeTrees = sceneCache.get(sourceDir);
            if (nodeTrees != null && nodeTrees.size() > sceneIndex) {
                isFromCache = true;
                Logger.i("EngineSDK", "Found in cache");
                // Done only on the cache path, before the tree is wrapped:
                // NodeTree.putTemplatePath receives the cached root node and sourceDir.
                NodeTree.putTemplatePath(nodeTrees.get(sceneIndex).getRootNode(), sourceDir);
                // The Scene wraps the cached NodeTree object itself, so repeated cache hits for
                // the same directory and index fill and return the same tree.
                Scene scene = new Scene(nodeTrees.get(sceneIndex));
                fillDataWithScene(scene, data, dataCallback);
            }
        }
        // 缓存没有，从文件读取
        if (!isFromCache) {
            Logger.i("EngineSDK", "load from file");
            // Each outcome of the load reaches dataCallback through one onSuccess or onError call,
            // either from fillDataWithScene or from the listener below.
            TemplateEngine.getInstance().load(context, sourceDir, new SceneLoadListener() {

                @Override
                public void onSuccess(List<NodeTree> nodeTrees) {
                    Logger.i("EngineSDK", "load scene success, scenes count:" + (nodeTrees == null ? 0 : nodeTrees.size()));
                    // An index past the end of the list, or a null list, is reported as 20101
                    // instead of being thrown.
                    if (nodeTrees != null && nodeTrees.size() > sceneIndex) {
                        Scene scene = new Scene(nodeTrees.get(sceneIndex));
                        fillDataWithScene(scene, data, dataCallback);
                        // The list is cached only after fillDataWithScene has returned, so
                        // dataCallback has already run by then; the whole list is stored under
                        // sourceDir, so later calls for other indexes of the same directory can
                        // hit the cache.
                        sceneCache.put(sourceDir, nodeTrees);
                    } else {
                        Logger.e("EngineSDK", "target scene not found, index:" + sceneIndex);
                        dataCallback.onError(20101, "target scene not found");
                    }
                }

                @Override
                public void onFailure(ErrorCode errorCode) {
                    Logger.e("EngineSDK", "load scene fail, code:" + errorCode.getCode() + ", message:" + errorCode.getMessage());
                    // The engine's own code and message are passed through unchanged.
                    dataCallback.onError(errorCode.getCode(), errorCode.getMessage());
                }
            });
        }
    }

    /**
     * 更新scene的数据
     *
     * @param scene        scene
     * @param data         data
     * @param dataCallback 回调
     */
    public void updateView(@NonNull Scene scene, Map<String, Object> data, ViewLoadCallback dataCallback) {
        Logger.i("EngineSDK", "updateView scene:" + scene.toString() + ", data:" + DataFormatter.format(data));
        // Runs the same fill as loadView on an existing scene, so only nodes for keys present in
        // data are changed here, and the others are left as they were.
        fillDataWithScene(scene, data, dataCallback);
    }

    /**
     * 填充数据
     *
     * @param scene        scene
     * @param data         data
     * @param dataCallback 回调
     */
    private void fillDataWithScene(Scene scene, Map<String, Object> data, ViewLoadCallback dataCallback) {
        Logger.i("EngineSDK", "fillDataWithScene");
        // loadView always passes a new Scene, so this check matters only for updateView, where
        // @NonNull is just an annotation; it returns before data is read.
        if (scene == null) {
            dataCallback.onError(20206, "fill data error");
            return;
        }
        // Holds the result of the most recent fill call. Cases with break loop stop at their first
        // error, while background, border, icon blur and unknown keys leave the loop running, so a
        // later key can overwrite their code.
        int code = 0;
        loop:
        for (String key : Keys.KEYS) {
            // Values are read from data under the alias, while nodes are looked up under the
            // original key, so callers must put each value under the alias that Keys.getKeyAlias
            // gives.
            String newKey = Keys.getKeyAlias(key);
            Logger.i("EngineSDK", "fillDataWithScene getKeyAlias:" + newKey);
            Object value = data.get(newKey);
            // Keys that are missing from data or mapped to null are skipped, and their nodes stay
            // unchanged.
            if (value == null) {
                continue;
            }
            List<ViewNode> nodes = scene.getNodeTree().getRootNode().findNodesByKey(key);
            // A key with no nodes in this template is skipped too, so data may carry values that
            // the template does not use.
            if (nodes == null || nodes.size() <= 0) {
                continue;
            }
            switch (key) {
                case "KEY_VIP_VISIBLE":
                case "KEY_FEEDBACK_VISIBLE":
                case "KEY_AD_LOGO_VISIBLE":
                case "KEY_CLOSE_VISIBLE":
                case "KEY_SIXELEMENTE_VISIBLE":
                case "KEY_DOWNINFO_VISIBLE":
                    code = fillVisible(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_REWARD_TIPS":
                case "KEY_VIP_INFO":
                case "KEY_AD_LOGO_TEXT":
                case "KEY_AD_TITLE":
                case "KEY_AD_DESC":
                case "KEY_AD_BUTTON_TEXT":
                case "KEY_APP_SIZE":
                case "KEY_APP_DOWNLOAD_COUNT":
                case "KEY_APP_VERSION_NAME":
                case "KEY_APP_DEVELOPER":
                case "KEY_APP_NAME":
                case "KEY_NETWORK_STATUS":
                case "KEY_HOST_NAME":
                case "KEY_HOST_GREETINGS":
                case "KEY_FLOAT_TITLE":
                case "KEY_FLOAT_DESC":
                case "KEY_FLOAT_BTN_TITLE":
                    code = fillText(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_AD_VIDEO":
                    code = fillVideo(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_HOST_ICON":
                case "KEY_FLOAT_ICON":
                case "KEY_AD_IMAGE":
                case "KEY_AD_ICON":
                case "KEY_AD_LOGO":
                    code = fillImage(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_AD_IMAGE_BACKGROUND":
                case "KEY_AD_ICON_BACKGROUND":
                    code = fillBackground(value, nodes);
                    break;
                case "KEY_AD_IMAGE_BORDER":
                    code = fillBorder(value, nodes);
                    break;
                case "KEY_AD_IMAGE_LIST":
                    code = fillImageList(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_SHOW_SKIP_TIME":
                    code = fillCountDown(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                case "KEY_AD_ICON_GAUSSIANBLUR":
                    code = fillIconBackground(value, nodes);
                    break;
                case "KEY_MUTE_VISIBLE":
                    code = fillChooseButton(value, nodes);
                    if (code > 0) {
                        break loop;
                    }
                    break;
                default:
                    // Reached by a key in Keys.KEYS that has no case here; it sets 20205 but does
                    // not stop the loop.
                    code = 20205;
                    break;
            }
        }
        // Success depends only on the last assigned code. E.g. if fillBackground returns 20202 and
        // a later text key then returns 0, code ends at 0 and onSuccess is called.
        if (code == 0) {
            Logger.i("EngineSDK", "fill data with scene success");
            dataCallback.onSuccess(scene);
        } else {
            Logger.i("EngineSDK", "fill data error, code:" + code);
            dataCallback.onError(code, "fill data error");
        }
    }


    /**
     * 按钮
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillChooseButton(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillChooseButtonData");
        // Any non-Integer value, a Boolean included, returns 20204 without touching a node.
        if (value instanceof Integer) {
            for (ViewNode view : viewNode) {
                // The loop stops at the first node that is not a ChooseButtonNode and returns
                // 20102, but the nodes before it have already been set.
                if (view instanceof ChooseButtonNode) {
                    Logger.i("EngineSDK", "fillChooseButtonData view:" + view + ", value:" + value);
                    ((ChooseButtonNode) view).setChooseButtonNode((Integer) value);
                } else {
                    Logger.e("EngineSDK", "fillChooseButtonData view type error");
                    return 20102;
                }
            }
        } else {
            Logger.e("EngineSDK", "fillChooseButtonData count down data input error");
            return 20204;
        }
        Logger.i("EngineSDK", "fillChooseButtonData success done");
        return 0;
    }

    /**
     * 倒计时
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillCountDown(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillCountDown");
        // Same shape as fillChooseButton: an Integer is required (20204 otherwise), and every node
        // must be a CountDownNode, with 20102 at the first that is not.
        if (value instanceof Integer) {
            for (ViewNode view : viewNode) {
                if (view instanceof CountDownNode) {
                    Logger.i("EngineSDK", "fillCountDown view:" + view + ", value:" + value);
                    ((CountDownNode) view).setCountDownTime((Integer) value);
                } else {
                    Logger.e("EngineSDK", "fillCountDown view type error");
                    return 20102;
                }
            }
        } else {
            Logger.e("EngineSDK", "fillCountDown count down data input error");
            return 20204;
        }
        Logger.i("EngineSDK", "fillCountDown success done");
        return 0;
    }

    /**
     * 视频
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillVideo(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillVideoData");
        // The URL string is set on each node as given; an empty string is accepted because only
        // the type is checked. Non-String values return 20204.
        if (value instanceof String) {
            for (ViewNode view : viewNode) {
                if (view instanceof VideoNode) {
                    Logger.i("EngineSDK", "fillVideo view:" + view + ", value:" + value);
                    ((VideoNode) view).setVideoUrl((String) value);
                } else {
                    Logger.e("EngineSDK", "fillVideo view type error");
                    return 20102;
                }
            }
        } else {
            Logger.e("EngineSDK", "fillVideo image list data input error");
            return 20204;
        }
        Logger.i("EngineSDK", "fillVideo success done");
        return 0;
    }



    /**
     * 图片列表
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillImageList(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillImageListData");
        // A MaterialList is required here; any other value returns 20202.
        if (value instanceof MaterialList) {
            MaterialList images = (MaterialList) value;
            for (ViewNode view : viewNode) {
                if (view instanceof ImageListNode) {
                    // A new list is built for each node, pairing each item's URL with its extra in
                    // item order; a MaterialList with no items gives each node an empty list.
                    List<Pair<String, String>> imageList = new ArrayList<>();
                    for (MaterialItem item : images.getItems()) {
                        imageList.add(new Pair<>(item.getUrl(), item.getExtra()));
                    }
                    Logger.i("EngineSDK", "fillImageList view:" + view + ", value:" + DataFormatter.format(imageList));
                    ((ImageListNode) view).setImageUrlList(imageList);
                } else {
                    Logger.e("EngineSDK", "fillImageList view type error");
                    return 20102;
                }
            }
        } else {
            Logger.e("EngineSDK", "fillImageList image list data input error");
            return 20202;
        }
        Logger.i("EngineSDK", "fillImageList success done");
        return 0;
    }

    /**
     * 图标背景
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillIconBackground(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "setIconBackgroundFromImageData");
        if (value instanceof MaterialList) {
            MaterialList images = (MaterialList) value;
            // Only the first item is used. A null or empty item list returns 20202 before any node
            // is styled.
            if (images.getItems() == null || images.getItems().size() <= 0) {
                Logger.e("EngineSDK", "setIconBackgroundFromImageData image data input null error");
                return 20202;
            }
            for (ViewNode view : viewNode) {
                Logger.i("EngineSDK", "setIconBackgroundFromImageData view:" + view + ", value:" + value);
                // Applied to every node whatever its type, unlike the typed fills, so no 20102 can
                // come from this method.
                ViewStyler.setIconBackground(images.getItems().get(0).getUrl(), images.getItems().get(0).getExtra(), view);
                Logger.i("EngineSDK", "setIconBackgroundFromImageData success done");
            }
        } else {
            Logger.e("EngineSDK", "setIconBackgroundFromImageData image data input error");
            return 20202;
        }
        return 0;
    }

    /**
     * 图片背景
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillBackground(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "setBackgroundFromImageData");
        if (value instanceof MaterialList) {
            MaterialList images = (MaterialList) value;
            // Same checks as fillIconBackground: a MaterialList with at least one item, or 20202.
            if (images.getItems() == null || images.getItems().size() <= 0) {
                Logger.e("EngineSDK", "setBackgroundFromImageData image data input null error");
                return 20202;
            }
            for (ViewNode view : viewNode) {
                Logger.i("EngineSDK", "setBackgroundFromImageData view:" + view + ", value:" + value);
                // Each node gets the first item's URL and extra through ViewStyler.setBackground,
                // with no node type check.
                ViewStyler.setBackground(images.getItems().get(0).getUrl(), images.getItems().get(0).getExtra(), view);
            }
            Logger.i("EngineSDK", "setBackgroundFromImageData success done");
        } else {
            Logger.e("EngineSDK", "setBackgroundFromImageData image data input error");
            return 20202;
        }
        return 0;
    }

    /**
     * 控制可见
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillVisible(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillVisibleData");
        if (value instanceof Boolean) {
            for (ViewNode view : viewNode) {
                // Applied to every node with no type check. The value must be a Boolean object, so
                // a string such as "true" returns 20204.
                view.setVisible((Boolean) value);
            }
            Logger.i("EngineSDK", "fillVisibleData success done");
        } else {
            Logger.e("EngineSDK", "fillVisibleData count down data input error");
            return 20204;
        }
        return 0;
    }

    /**
     * 边框
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillBorder(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "setBorderFromImageData");
        if (value instanceof MaterialList) {
            MaterialList images = (MaterialList) value;
            // Same checks as fillBackground: a MaterialList with at least one item, or 20202.
            if (images.getItems() == null || images.getItems().size() <= 0) {
                Logger.e("EngineSDK", "setBorderFromImageData image data input null error");
                return 20202;
            }
            for (ViewNode view : viewNode) {
                Logger.i("EngineSDK", "setBorderFromImageData view:" + view + ", value:" + value);
                // Each node gets the first item's URL and extra through ViewStyler.setBorder,
                // again with no type check.
                ViewStyler.setBorder(images.getItems().get(0).getUrl(), images.getItems().get(0).getExtra(), view);
            }
            Logger.i("EngineSDK", "setBorderFromImageData success done");
        } else {
            Logger.e("EngineSDK", "setBorderFromImageData image data input error");
            return 20202;
        }
        return 0;
    }

    /**
     * 图片
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillImage(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillImageData");
        if (value instanceof MaterialList) {
            MaterialList images = (MaterialList) value;
            // A first item whose URL is null or empty also returns 20202, since TextUtils.isEmpty
            // covers both cases.
            if (images.getItems() == null || images.getItems().size() <= 0 || TextUtils.isEmpty(images.getItems().get(0).getUrl())) {
                Logger.e("EngineSDK", "fillImage image data input null error");
                return 20202;
            }
            String image = images.getItems().get(0).getUrl();
            for (ViewNode view : viewNode) {
                if (view instanceof ImageNode) {
                    Logger.i("EngineSDK", "fillImage view:" + view + ", value:" + value);
                    // "res://" 后面是资源id
                    if (image.startsWith("res://")) {
                        int resId = Integer.parseInt(image.substring(6));
                        ((ImageNode) view).setImageDrawable(resId);
                    } else {
                        ((ImageNode) view).setImage(images.getItems().get(0).getUrl(), images.getItems().get(0).getExtra());
                    }
                } else if (view instanceof VideoNode) {
                    // Video nodes found under an image key are skipped rather than counted as a
                    // type error, so one image key can cover both image and video nodes.
                    continue;
                } else {
                    Logger.e("EngineSDK", "fillImage view type error");
                    return 20102;
                }
            }
            Logger.i("EngineSDK", "fillImage success done");
        } else {
            Logger.e("EngineSDK", "fillImage image data input error");
            return 20202;
        }
        return 0;
    }

    /**
     * 文字
     *
     * @param value    value
     * @param viewNode viewNode
     * @return 错误码，0：成功
     */
    private int fillText(Object value, List<ViewNode> viewNode) {
        Logger.i("EngineSDK", "fillTextData");
        if (value instanceof String) {
            Logger.i("EngineSDK", "fillText viewNode:" + DataFormatter.format(viewNode));
            // The size check only guards the loop; with no nodes the method still returns 0.
            if (viewNode != null && viewNode.size() > 0) {
                for (ViewNode view : viewNode) {
                    if (view instanceof TextNode) {
                        Logger.i("EngineSDK", "fillText view:" + view + ", value:" + value);
                        ((TextNode) view).setText((String) value);
                    } else {
                        Logger.e("EngineSDK", "fillText view type error");
                        return 20102;
                    }
                }
            }
            Logger.i("EngineSDK", "fillText success done");
        } else {
            Logger.e("EngineSDK", "fillText text data input error");
            // Non-String values, numbers included, return 20201, a code used only by this method.
            return 20201;
        }
        return 0;
    }

    /**
     * 生命周期管理，调用onResume
     *
     * @param scene scene
     */
    public void onResume2(@NonNull Scene scene) {
        Logger.i("EngineSDK", "onResume scene:" + (scene != null ? scene.toString() : ""));
        // @NonNull is not enforced, so a null scene or a scene without a tree is checked here and
        // the call then does nothing.
        if (scene == null || scene.getNodeTree() == null) {
            return;
        }
        // 获取根节点
        ViewNode viewNode = scene.getNodeTree().getRootNode();
        // 调用根节点onResume
        viewNode.onResume();
    }

    /**
     * 生命周期管理，调用onPause
     *
     * @param scene scene
     */
    public void onPause2(@NonNull Scene scene) {
        Logger.i("EngineSDK", "onPause scene:" + (scene != null ? scene.toString() : ""));
        // Same guard as onResume2; only the root node's onPause is called here.
        if (scene == null || scene.getNodeTree() == null) {
            return;
        }
        // 获取根节点
        ViewNode viewNode = scene.getNodeTree().getRootNode();
        // 调用根节点onPause
        viewNode.onPause();
    }

    /**
     * 生命周期管理，调用onDestroy
     *
     * @param scene scene
     */
    public void onDestroy2(Scene scene) {
        Logger.i("EngineSDK", "onDestroy");
        // Same guard as onResume2; only the root node's onDestroy is called here.
        if (scene == null || scene.getNodeTree() == null) {
            return;
        }
        // 获取根节点
        ViewNode viewNode = scene.getNodeTree().getRootNode();
        // 调用根节点onDestroy
        viewNode.onDestroy();
    }
}
