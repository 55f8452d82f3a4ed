/*
 * Lists Wi-Fi scan results in a RecyclerView, one WifiViewHolder per ScanResult. The adapter keeps
 * the list it is given, and updateResults replaces that list's contents in place before redrawing
 * every row.
 */
package com.ralsalix.wifi.ui;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsalix.wifi.R;

import java.util.List;

public class WifiListAdapter  extends RecyclerView.Adapter<WifiViewHolder> {

    private WifiViewHolder lastHolder;
    private List<ScanResult> results;

    public WifiListAdapter(List<ScanResult> results){
        this.results = results;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, and updateResults then leaves it null.
        if(results == null){
            return 0;
        }else{
            return this.results.size();
        }
    }

    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {

        ScanResult result = results.get(position);
        holder.bindResult(result);
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_wifi_item, parent,false);
        lastHolder = new WifiViewHolder(view);
        // Holders are marked not recyclable, so the RecyclerView does not put them back in its
        // pool for reuse at other positions.
        lastHolder.setIsRecyclable(false);
        return lastHolder;
    }

    public void updateResults(List<ScanResult> results){
        if(this.results != null){
            this.results.clear();
            this.results.addAll(results);
            notifyDataSetChanged();
        }

    }
}
