/*
 * Holds a count footer row. The constructor looks up the R.id.title TextView once, and setTitle
 * replaces its text; a layout without that id leaves titleView null.
 */
package com.qualedex.application.ui.follow.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

public class CountFooterViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public CountFooterViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
