/*
 * Holds the title, subtitle and value text views of a row layout and inflates that layout. The
 * first inflate overload supplies the default binding component and defers to the second. The
 * second inflates the layout through ViewDataBinding and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.qualedex.application.R;

public abstract class TextRowBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.TextView titleText;

	@NonNull
	public final android.widget.TextView subtitleText;

	@NonNull
	public final android.widget.TextView valueText;

	protected TextRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
			android.widget.TextView titleText, android.widget.TextView subtitleText,
			android.widget.TextView valueText) {
		super(_bindingComponent, _root, _localFieldCount);
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.valueText = valueText;
	}

	@NonNull
	public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot) {
		// getDefaultComponent returns whatever component was set as the process-wide default,
		// which may be null.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * When attachToRoot is true, root must be non-null, because LayoutInflater needs a parent to
	 * attach the inflated row to.
	 */
	@NonNull
	@Deprecated
	public static TextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
			boolean attachToRoot, @Nullable Object component) {
		// The cast holds only while R.layout.adapter_notice_item is laid out for this binding type; another
		// layout would fail at runtime.
		return (TextRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.adapter_notice_item, root, attachToRoot,
				component);
	}

}
