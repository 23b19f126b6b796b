/*
 * Callback type for reporting a click on a view together with its list position.
 */
package com.torsatix.eruduyuru.eruduyuru;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
