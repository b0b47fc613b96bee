/*
 * Builds an AlertDialog around four seek bars and a swatch. Every move of a bar repaints the
 * swatch from getColor. The OK button passes getColor to the listener. The Cancel button and a
 * cancel such as the back key both report onCancel. Nothing appears until show is called.
 */
package com.quadelix.bangla.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.quadelix.bangla.R;

/**
 * A colour picker: a bar for each of red, green and blue (and alpha when supported) under a swatch
 * of the colour. It starts at the given colour and answers OK with the picked one, or Cancel.
 */
public class ColorDialog {

	public interface OnAmbilWarnaListener {
		void onOk(ColorDialog dialog, int color);

		void onCancel(ColorDialog dialog);
	}

	final AlertDialog dialog;
	final View preview;
	final SeekBar alpha, red, green, blue;

	public ColorDialog(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.color_dialog, null);
		preview = view.findViewById(R.id.color_preview);
		alpha = (SeekBar) view.findViewById(R.id.color_alpha);
		red = (SeekBar) view.findViewById(R.id.color_red);
		green = (SeekBar) view.findViewById(R.id.color_green);
		blue = (SeekBar) view.findViewById(R.id.color_blue);
		// Without alpha the hidden bar is set to 255 instead of the colour's own alpha, so
		// getColor asks Color.argb for alpha 255; a given 0x80FF0000 comes back as 0xFFFF0000.
		alpha.setVisibility(supportsAlpha ? View.VISIBLE : View.GONE);
		alpha.setProgress(supportsAlpha ? Color.alpha(color) : 255);
		red.setProgress(Color.red(color));
		green.setProgress(Color.green(color));
		blue.setProgress(Color.blue(color));
		// The swatch is painted here because the setProgress calls above ran before any listener
		// was attached, so no change callback painted it.
		preview.setBackgroundColor(getColor());
		// One listener serves all four bars: whichever bar moves, the whole colour is rebuilt from
		// the current positions of all of them.
		SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				preview.setBackgroundColor(getColor());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		};
		alpha.setOnSeekBarChangeListener(change);
		red.setOnSeekBarChangeListener(change);
		green.setOnSeekBarChangeListener(change);
		blue.setOnSeekBarChangeListener(change);
		dialog = new AlertDialog.Builder(context).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onOk(ColorDialog.this, getColor());
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(ColorDialog.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						listener.onCancel(ColorDialog.this);
					}
				}).create();
	}

	/**
	 * Packs the four bar positions into one ARGB int, each bar's progress giving its channel.
	 */
	int getColor() {
		return Color.argb(alpha.getProgress(), red.getProgress(), green.getProgress(), blue.getProgress());
	}

	public void show() {
		dialog.show();
	}
}
