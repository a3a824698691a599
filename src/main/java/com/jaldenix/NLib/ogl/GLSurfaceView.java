package com.jaldenix.NLib.ogl;

import android.content.Context;
import android.util.AttributeSet;

public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public GLSurfaceView(Context context) {
		super(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
