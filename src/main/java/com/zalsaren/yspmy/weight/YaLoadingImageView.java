package com.zalsaren.yspmy.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image shown while a cloned app starts.
 */
public class YaLoadingImageView extends ImageView {

    public YaLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
