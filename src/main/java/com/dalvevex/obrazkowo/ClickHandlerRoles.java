package com.dalvevex.obrazkowo;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.inmobi.media.N8;
import com.inmobi.media.n8_2;

import options.OptionItem;
import options.OptionListAdapter;

/**
 * Roles that were merged into ClickHandler and that no app code constructs: InMobi's click (1),
 * an option list row in a bottom-sheet dialog whose classes are not in the tree (3), and the
 * Snackbar action click (any other kind). Kept out of the build.
 */
final class ClickHandlerRoles implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    ClickHandlerRoles(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                N8.a((N8)this.target, (n8_2)this.extra, view);
                return;
            }
            case 3: {
                OptionListAdapter optionListAdapter = (OptionListAdapter)this.target;
                ((OptionItem)this.extra).onClickListener.onClick(view);
                DialogFragment dialogFragment = optionListAdapter.dialogFragment;
                Dialog dialog = dialogFragment.l;
                if (dialog instanceof fc.h_2) {
                    boolean behaviorFlag = ((fc.h_2)dialog).g().I;
                }
                dialogFragment.g(true, false);
                return;
            }
            default: {
                yc.h_2 handler = (yc.j)this.target;
                ((ad.a_2)this.extra).onClick(view);
                handler.a(1);
                return;
            }
        }
    }
}
