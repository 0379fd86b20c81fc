/*
 * An ImageButton that also carries an int, set by the two-argument constructor or by setValue and
 * read back by getValue.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MemoryCustomImageButton extends ImageButton {
	
	int value;

	public MemoryCustomImageButton(Context context, int value) {
		super(context);
		this.value = value;
	}
	/**
	 * The layout-inflation constructors leave value at 0 until setValue is called.
	 */
	public MemoryCustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MemoryCustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);		
	}

	public void setValue(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return this.value;
	}
}
