/*
 * Drives a RecyclerView of languages where each row shows a name, a flag chosen by ISO code and
 * one of two backgrounds that mark whether it is selected. Tapping a row goes through setCheck,
 * which sets the check flag on the matching language and clears it on all others, then hands the
 * tapped model to the Listener and redraws. Selection lives only in the LanguageModel check flags,
 * which are changed in place and read back on each bind; here the done mark stays hidden in both
 * states, so selection shows only through the background swap.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.language.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.activity.language.model.LanguageModel;
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener;

import java.util.List;

public class LanguageStartAdapter extends RecyclerView.Adapter<LanguageStartAdapter.LangugeViewHolder> {

    /**
     * Rows to show; getItemCount returns zero when null, but binding and setCheck dereference it.
     */
    private List<LanguageModel> languageModelList;
    /**
     * Receives the tapped model once the check flags already reflect the tap.
     */
    private Listener iClickItemLanguage;

    /**
     * Used by Glide to load the flag drawables.
     */
    private Context context;

    public LanguageStartAdapter(List<LanguageModel> languageModelList, Listener iClickItemLanguage, Context context) {
        this.languageModelList = languageModelList;
        this.iClickItemLanguage = iClickItemLanguage;
        this.context = context;
    }

    @NonNull
    @Override
    public LangugeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Not attached to the parent on inflate; RecyclerView attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language2, parent, false);
        return new LangugeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LangugeViewHolder holder, int position) {
        LanguageModel languageModel = languageModelList.get(position);
        // Null entries are skipped, leaving the recycled views unchanged.
        if (languageModel == null) {
            return;
        }

        holder.tvLang.setText(languageModel.getLanguageName());
        // Both branches hide imgDone and use the same text color, so bg2 versus bg1 is the only
        // visual difference between checked and unchecked.
        if (languageModel.getCheck()) {
            holder.tvLang.setTextColor(Color.parseColor("#181414"));
            holder.bg1.setVisibility(View.GONE);
            holder.bg2.setVisibility(View.VISIBLE);
            holder.imgDone.setVisibility(View.GONE);
        } else {
            holder.imgDone.setVisibility(View.GONE);
            holder.tvLang.setTextColor(Color.parseColor("#181414"));
            holder.bg2.setVisibility(View.GONE);
            holder.bg1.setVisibility(View.VISIBLE);
        }

        // Case-sensitive comparison against fixed codes; an unmatched code loads nothing and the
        // holder may still show an older flag. A null ISO code would throw here.
        if (languageModel.getIsoLanguage().equals("fr"))
            Glide.with(context).asBitmap().load(R.drawable.flag_fr).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("es"))
            Glide.with(context).asBitmap().load(R.drawable.flag_es).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("de"))
            Glide.with(context).asBitmap().load(R.drawable.flag_de).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("pt"))
            Glide.with(context).asBitmap().load(R.drawable.flag_pt).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("en"))
            Glide.with(context).asBitmap().load(R.drawable.flag_en).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("hi"))
            Glide.with(context).asBitmap().load(R.drawable.flag_hi).into(holder.icLang);
        else if (languageModel.getIsoLanguage().equals("in"))
            Glide.with(context).asBitmap().load(R.drawable.flag_in).into(holder.icLang);

        // Rebound on each bind so the handler uses the model for the current position.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is updated first so the listener observes the new checked state.
                setCheck(languageModel.getIsoLanguage());
                iClickItemLanguage.onClickLanguage(languageModel);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null list counts as no rows.
        if (languageModelList != null) {
            return languageModelList.size();
        }
        return 0;
    }

    public class LangugeViewHolder extends RecyclerView.ViewHolder {

        private ImageView icLang;
        private TextView tvLang;
        private ConstraintLayout layoutItem;
        private ImageView imgDone;
        private ImageView bg1, bg2;

        public LangugeViewHolder(View itemView) {
            super(itemView);
            icLang = itemView.findViewById(R.id.icLang);
            tvLang = itemView.findViewById(R.id.tvLang);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            // imgDone is found under the id imageView.
            imgDone = itemView.findViewById(R.id.imageView);
            bg1 = itemView.findViewById(R.id.bg_1);
            bg2 = itemView.findViewById(R.id.bg_2);
        }
    }

    /**
     * Checks each item whose ISO code equals the argument and unchecks the rest; for en, es, hi
     * and a call with es only es ends up checked, no match leaves nothing checked, and repeated
     * codes are all checked.
     */
    public void setCheck(String isoLanguage) {
        for (LanguageModel item : languageModelList) {
            if (item.getIsoLanguage().equals(isoLanguage)) {
                item.setCheck(true);
            } else
                item.setCheck(false);
        }
        notifyDataSetChanged();
    }

}
