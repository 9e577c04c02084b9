package com.ixtavio.mobad.template.bigimage;

/**
 * 在几个选项（如图片）之间切换时的回调
 */
public class IndexSelector {

    public interface IndexListener {
        void onIndexChanged(int index);
    }
}
