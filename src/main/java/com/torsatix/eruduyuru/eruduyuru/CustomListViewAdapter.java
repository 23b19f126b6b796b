/*
 * Shows Duyuru entries as RecyclerView rows built from the duyuru_item layout, each with a title
 * and one date text. The adapter keeps the list it was given and reads it on every bind and count,
 * so the caller owns that list. Each ViewHolder holds the listener from the constructor and
 * reports the row's adapter position on tap, and the caller maps that position back into its own
 * list.
 */
package com.torsatix.eruduyuru.eruduyuru;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CustomListViewAdapter extends RecyclerView.Adapter<CustomListViewAdapter.ViewHolder>{

    private final ArrayList<Duyuru> duyurular;
    private final LayoutInflater inflater;
    private OnDuyuruListener mOnDuyuruListener;

    public CustomListViewAdapter (Context context, ArrayList<Duyuru> duyurular, OnDuyuruListener mOnDuyuruListener){
        inflater = LayoutInflater.from(context);
        this.duyurular = duyurular;
        this.mOnDuyuruListener = mOnDuyuruListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent is
        // passed only so layout params resolve.
        View view = inflater.inflate(R.layout.duyuru_item, parent,false);
        return new ViewHolder(view, mOnDuyuruListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Duyuru duyuru = duyurular.get(position);
        if (duyuru != null){
            holder.duyuruBaslik.setText(duyuru.baslik);
            // A non-empty update text is shown instead of the original date; an empty one falls
            // back to tarih.
            if (!duyuru.guncelleme.isEmpty()){
                holder.duyuruTarih.setText(duyuru.guncelleme);
            }else {
                holder.duyuruTarih.setText(duyuru.tarih);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Duyuru does not override hashCode, so this id comes from object identity, not from the
        // entry's ID field.
        return duyurular.get(position).hashCode();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView duyuruBaslik;
        TextView duyuruTarih;
        OnDuyuruListener onDuyuruListener;

        public ViewHolder(@NonNull View itemView, OnDuyuruListener onDuyuruListener) {
            super(itemView);
            this.duyuruBaslik = itemView.findViewById(R.id.duyuru_baslik);
            this.duyuruTarih = itemView.findViewById(R.id.duyuru_tarih);
            this.onDuyuruListener = onDuyuruListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position at click time, taken from the adapter, rather than a position
            // stored at bind time.
            onDuyuruListener.onDuyuruClick(getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return duyurular.size();
    }

    public interface OnDuyuruListener{
        void onDuyuruClick(int position);
    }
}
