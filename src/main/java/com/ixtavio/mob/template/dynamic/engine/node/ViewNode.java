package com.ixtavio.mob.template.dynamic.engine.node;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixtavio.cmn.an.ui.display.DensityUtil;
import com.ixtavio.mob.template.dynamic.engine.TemplateEngine;
import com.ixtavio.mob.template.dynamic.engine.animation.AlphaAnimation;
import com.ixtavio.mob.template.dynamic.engine.animation.AnimationBase;
import com.ixtavio.mob.template.dynamic.engine.animation.PositionAnimation;
import com.ixtavio.mob.template.dynamic.engine.animation.RotationAnimation;
import com.ixtavio.mob.template.dynamic.engine.animation.ScaleAnimation2;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.AlphaFrame;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.PositionFrame;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.RotationFrame;
import com.ixtavio.mob.template.dynamic.engine.animation.frame.ScaleFrame;
import com.ixtavio.mob.template.dynamic.engine.api.Engine;
import com.ixtavio.mob.template.dynamic.engine.d.NodeActionListener;
import com.ixtavio.mob.template.dynamic.engine.error.TemplateException;
import com.ixtavio.mob.template.dynamic.engine.log.Logger;
import com.ixtavio.mob.template.dynamic.engine.thread.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板中的一个节点：由 JSON 描述（type、key、action、尺寸、边距、背景、动画、子节点），对应一个 View
 */
public abstract class ViewNode {

    protected final Context context;
    protected final ViewNode parent;
    protected final View view;
    protected final List<ViewNode> children = new ArrayList<>();
    private final List<AnimationBase<?>> animations = new ArrayList<>();
    private final int[] keyPoint = new int[4];
    private NodeTree nodeTree;
    private String templatePath;
    private String key;
    private String action;
    private float pivotX;
    private float pivotY;
    public boolean mHasPivot;
    protected float weight;
    protected int layoutGravity = -1;
    private boolean animationStarted;

    public ViewNode(Context context, ViewNode parent) {
        this.context = context;
        this.parent = parent;
        this.view = createView(context);
    }

    protected abstract View createView(Context context);

    /**
     * 按 type 创建子节点
     */
    static ViewNode create(Context context, ViewNode parent, String type) throws TemplateException {
        switch (type) {
            case "Flex":
                return new FlexBoxNode(context, parent);
            case "Frame":
                return new FrameNode(context, parent);
            case "Text":
                return new TextNode(context, parent);
            case "Image":
                return new ImageNode(context, parent);
            case "ImageList":
                return new ImageListNode(context, parent);
            case "Video":
                return new VideoNode(context, parent);
            case "CountDown":
                return new CountDownNode(context, parent);
            case "ChooseButton":
                return new ChooseButtonNode(context, parent);
            default:
                throw new TemplateException("unsupported node type " + type);
        }
    }

    public void parseNode(JSONObject json) throws JSONException, TemplateException {
        key = json.optString("key", null);
        action = json.optString("action", null);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size(json.opt("width")), size(json.opt("height")));
        JSONArray margin = json.optJSONArray("margin");
        if (margin != null) {
            lp.setMargins(dp(margin.optDouble(0)), dp(margin.optDouble(1)), dp(margin.optDouble(2)), dp(margin.optDouble(3)));
        }
        view.setLayoutParams(lp);
        JSONArray padding = json.optJSONArray("padding");
        if (padding != null) {
            view.setPadding(dp(padding.optDouble(0)), dp(padding.optDouble(1)), dp(padding.optDouble(2)), dp(padding.optDouble(3)));
        }
        if (json.has("backgroundColor")) {
            view.setBackgroundColor(Color.parseColor(json.getString("backgroundColor")));
        }
        if (json.has("alpha")) {
            view.setAlpha((float) json.getDouble("alpha"));
        }
        if (json.has("pivotX") || json.has("pivotY")) {
            mHasPivot = true;
            pivotX = (float) json.optDouble("pivotX", 0);
            pivotY = (float) json.optDouble("pivotY", 0);
        }
        weight = (float) json.optDouble("flexGrow", 0);
        if (json.has("layoutGravity")) {
            layoutGravity = gravity(json.getString("layoutGravity"));
        }
        setVisible(json.optBoolean("visible", true));
        if (action != null) {
            bindAction();
        }
        parseAttributes(json);
        JSONArray childrenJson = json.optJSONArray("children");
        if (childrenJson != null) {
            if (!(view instanceof ViewGroup)) {
                throw new TemplateException("node can not have children: " + getClass().getSimpleName());
            }
            for (int i = 0; i < childrenJson.length(); i++) {
                JSONObject childJson = childrenJson.getJSONObject(i);
                ViewNode child = create(context, this, childJson.getString("type"));
                child.parseNode(childJson);
                children.add(child);
                ((ViewGroup) view).addView(child.getView(), childLayoutParams(child));
            }
        }
        parseAnimations(json.optJSONArray("animations"));
    }

    /**
     * 各类节点自己的属性
     */
    protected void parseAttributes(JSONObject json) throws JSONException, TemplateException {
    }

    protected ViewGroup.LayoutParams childLayoutParams(ViewNode child) {
        return child.getView().getLayoutParams();
    }

    private void parseAnimations(JSONArray array) throws JSONException, TemplateException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject anim = array.getJSONObject(i);
            String type = anim.getString("type");
            int repeatCount = anim.optInt("repeatCount", 0);
            JSONArray framesJson = anim.getJSONArray("frames");
            switch (type) {
                case "alpha": {
                    List<AlphaFrame> frames = new ArrayList<>();
                    for (int j = 0; j < framesJson.length(); j++) {
                        JSONObject f = framesJson.getJSONObject(j);
                        AlphaFrame frame = new AlphaFrame(f.getLong("time"));
                        frame.setAlpha((float) f.getDouble("alpha"));
                        frames.add(frame);
                    }
                    animations.add(new AlphaAnimation(this, repeatCount, frames));
                    break;
                }
                case "position": {
                    List<PositionFrame> frames = new ArrayList<>();
                    for (int j = 0; j < framesJson.length(); j++) {
                        JSONObject f = framesJson.getJSONObject(j);
                        PositionFrame frame = new PositionFrame(f.getLong("time"));
                        frame.setX(f.getInt("x"));
                        frame.setY(f.getInt("y"));
                        frames.add(frame);
                    }
                    animations.add(new PositionAnimation(this, repeatCount, frames));
                    break;
                }
                case "rotation": {
                    List<RotationFrame> frames = new ArrayList<>();
                    for (int j = 0; j < framesJson.length(); j++) {
                        JSONObject f = framesJson.getJSONObject(j);
                        RotationFrame frame = new RotationFrame(f.getLong("time"));
                        frame.setAngle(f.getInt("angle"));
                        frame.setType(f.optString("rotationType", "rotation"));
                        frames.add(frame);
                    }
                    animations.add(new RotationAnimation(this, repeatCount, frames));
                    break;
                }
                case "scale": {
                    List<ScaleFrame> frames = new ArrayList<>();
                    for (int j = 0; j < framesJson.length(); j++) {
                        JSONObject f = framesJson.getJSONObject(j);
                        ScaleFrame frame = new ScaleFrame(f.getLong("time"));
                        frame.setWidth(f.getInt("width"));
                        frame.setHeight(f.getInt("height"));
                        frames.add(frame);
                    }
                    animations.add(new ScaleAnimation2(this, repeatCount, frames));
                    break;
                }
                default:
                    throw new TemplateException("unsupported animation type " + type);
            }
        }
    }

    private void bindAction() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keyPoint[0] = (int) event.getRawX();
                    keyPoint[1] = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    keyPoint[2] = (int) event.getRawX();
                    keyPoint[3] = (int) event.getRawY();
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
                NodeActionListener listener = getNodeActionListener();
                Logger.i("ViewNode", "action:" + action + ", listener:" + listener);
                if (listener != null) {
                    listener.onAction(v, action, keyPoint.clone());
                }
            }
        });
    }

    /**
     * 点击后、分发 action 前调用
     */
    protected void onClicked() {
    }

    public View getView() {
        return view;
    }

    public List<ViewNode> findNodesByKey(String key) {
        List<ViewNode> result = new ArrayList<>();
        collectByKey(key, result);
        return result;
    }

    private void collectByKey(String key, List<ViewNode> result) {
        if (key.equals(this.key)) {
            result.add(this);
        }
        for (ViewNode child : children) {
            child.collectByKey(key, result);
        }
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void onResume() {
        for (AnimationBase<?> animation : animations) {
            if (animationStarted) {
                animation.resume();
            } else {
                animation.start();
            }
        }
        animationStarted = true;
        for (ViewNode child : children) {
            child.onResume();
        }
    }

    public void onPause() {
        for (AnimationBase<?> animation : animations) {
            animation.pause();
        }
        for (ViewNode child : children) {
            child.onPause();
        }
    }

    public void onDestroy() {
        for (AnimationBase<?> animation : animations) {
            animation.cancel();
        }
        for (ViewNode child : children) {
            child.onDestroy();
        }
    }

    ViewNode getRoot() {
        ViewNode node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node;
    }

    void setNodeTree(NodeTree nodeTree) {
        this.nodeTree = nodeTree;
    }

    void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    private NodeActionListener getNodeActionListener() {
        NodeTree tree = getRoot().nodeTree;
        return tree == null ? null : tree.getNodeActionListener();
    }

    /**
     * 取图片：网络地址交给宿主引擎，其它按模板目录下的文件读取；结果在主线程回调，失败为 null
     */
    public void loadBitmap(final String url, String extra, final Engine.BitmapCallback callback) {
        if (url == null || url.length() == 0) {
            callback.onBitmap(null);
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Engine engine = TemplateEngine.getInstance().getEngine();
            if (engine == null) {
                Logger.w("ViewNode", "no engine to load " + url);
                callback.onBitmap(null);
            } else {
                engine.loadBitmap(url, extra, callback);
            }
            return;
        }
        final File file = url.startsWith("/") ? new File(url) : new File(getRoot().templatePath, url);
        ThreadPool.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap decoded = null;
                try (InputStream in = new FileInputStream(file)) {
                    decoded = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Logger.error("ViewNode", "read " + file, e);
                }
                final Bitmap bitmap = decoded;
                ThreadPool.getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmap(bitmap);
                    }
                });
            }
        });
    }

    protected int dp(double value) {
        return DensityUtil.dp2px(context, (float) value);
    }

    private int size(Object value) {
        if ("match".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (value instanceof Number) {
            return dp(((Number) value).doubleValue());
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected static int gravity(String value) {
        int gravity = 0;
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center":
                    gravity |= Gravity.CENTER;
                    break;
                case "center_horizontal":
                    gravity |= Gravity.CENTER_HORIZONTAL;
                    break;
                case "center_vertical":
                    gravity |= Gravity.CENTER_VERTICAL;
                    break;
                case "left":
                    gravity |= Gravity.LEFT;
                    break;
                case "right":
                    gravity |= Gravity.RIGHT;
                    break;
                case "top":
                    gravity |= Gravity.TOP;
                    break;
                case "bottom":
                    gravity |= Gravity.BOTTOM;
                    break;
                default:
                    break;
            }
        }
        return gravity;
    }
}
