/*
 * Stand-in for Flutter's FlutterTextureView (Flutter engine, not served): the texture a FlutterView
 * renders into.
 */
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
