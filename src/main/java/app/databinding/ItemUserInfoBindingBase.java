/*
 * Base binding for a user info item that holds a name, avatar, phone and address view as public
 * final fields. The three TextView parameters are positional, so a subclass that swaps name, phone
 * or address still compiles but binds them to the wrong fields.
 */
package app.databinding;

import android.view.View;

public abstract class ItemUserInfoBindingBase extends androidx.databinding.ViewDataBinding {

    public final android.widget.TextView nameText;
    public final com.qualedex.component.widget.CircleImageView avatarView;
    public final android.widget.TextView phoneText;
    public final android.widget.TextView addressText;

    protected ItemUserInfoBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.TextView nameText
        , com.qualedex.component.widget.CircleImageView avatarView, android.widget.TextView phoneText
        , android.widget.TextView addressText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.avatarView = avatarView;
        this.phoneText = phoneText;
        this.addressText = addressText;
    }
}
