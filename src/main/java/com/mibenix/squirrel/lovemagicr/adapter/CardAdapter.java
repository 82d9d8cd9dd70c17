/*
 * Shows each CardItem's drawable in a RecyclerView row inflated from item_card, and on a tap hands
 * that card to the owning activity's applyCard. The list is read live by position and size, so
 * changes to it need a notify call before they appear.
 */
package com.mibenix.squirrel.lovemagicr.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.commonapply.model.CardItem;
import com.mibenix.squirrel.lovemagicr.reveal.FondFicheActivity;

import java.util.ArrayList;

/** The card list of the card editor: a tapped card becomes the background. */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.Holder> {
    private final FondFicheActivity activity;
    private final ArrayList<CardItem> cards;

    public CardAdapter(FondFicheActivity activity, ArrayList<CardItem> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_card must be an ImageView, because binding casts itemView to one.
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CardItem card = cards.get(position);
        ((ImageView) holder.itemView).setImageResource(card.getResId());
        // The listener captures this row's card, so a recycled row gets a fresh listener on each
        // bind and never applies a stale card.
        holder.itemView.setOnClickListener(v -> activity.applyCard(card));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
