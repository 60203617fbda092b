/*
 * Holds one agenda row for a RecyclerView. The constructor looks up the R.id.title TextView once,
 * and setTitle writes into it on each bind, so the row layout must contain that TextView.
 */
package com.qualedex.application.ui.follow.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.R;

public class AgendaItemViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;

    public AgendaItemViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
