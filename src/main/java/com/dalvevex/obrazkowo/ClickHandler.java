package com.dalvevex.obrazkowo;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.inmobi.media.N8;
import com.inmobi.media.n8_2;
import com.dalvevex.obrazkowo.model.enums.MediaOptionsEnum;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

import app.obrazkowo.util.ObrazkowoHelper;
import menu.MenuAdapter;
import menu.MenuItemModel;
import menu.MenuViewHolder;
import options.OptionItem;
import options.OptionListAdapter;
import dispatch.TaggedDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * One click listener shared by several screens. kind picks the branch and fixes the types target
 * and extra are cast to, so a wrong pair throws ClassCastException only when clicked.
 */
public final class ClickHandler
implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /**
     * Callers must pass target and extra of the types the given kind casts them to.
     */
    public ClickHandler(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                RegistrationFragment registrationFragment = (RegistrationFragment)this.target;
                View source = (View)this.extra;
                registrationFragment.register(source.getContext());
                return;
            }
            case 1: {
                N8.a((N8)this.target, (n8_2)this.extra, view);
                return;
            }
            case 2: {
                MediaModalBottomSheet mediaModalBottomSheet = (MediaModalBottomSheet)this.target;
                View source = (View)this.extra;
                // Reporting needs a logged-in user. Otherwise only a message asking to log in is
                // shown and no report starts.
                if (TaggedDispatcher.getInstance().hasValidAccount()) {
                    MediaOptionsEnum.REPORT.runOption(mediaModalBottomSheet.requireContext(), mediaModalBottomSheet.media);
                } else {
                    zh.a_2.d(source.getContext(), R.string.report_login_for_report).show();
                }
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
            case 4: {
                MenuItemModel menuItemModel = (MenuItemModel)this.target;
                MenuViewHolder menuViewHolder = (MenuViewHolder)this.extra;
                // Collapse and expand mirror each other: the same animator calls with 90 versus
                // -90, the expanded flag flipped, and children set GONE (8) versus VISIBLE (0).
                if (menuItemModel.expanded) {
                    w0.r0_2 animator = w0.n0_2.a(menuViewHolder.arrowView);
                    animator.c(90.0f);
                    animator.d(300L);
                    animator.f();
                    menuItemModel.expanded = false;
                    menuViewHolder.childrenLayout.setVisibility(8);
                    return;
                }
                w0.r0_2 animator = w0.n0_2.a(menuViewHolder.arrowView);
                animator.c(-90.0f);
                animator.d(300L);
                animator.f();
                menuItemModel.expanded = true;
                menuViewHolder.childrenLayout.setVisibility(0);
                return;
            }
            case 5: {
                MenuAdapter menuAdapter = (MenuAdapter)this.target;
                MenuItemModel menuItemModel = (MenuItemModel)this.extra;
                ServiceEnum serviceEnum = menuItemModel.service;
                // The selection is stored on the adapter before loading, so the rebind below can
                // mark the chosen item.
                menuAdapter.selectedId = menuItemModel.id;
                menuAdapter.selectedService = serviceEnum;
                ObrazkowoActivity obrazkowoActivity = menuAdapter.activity;
                ObrazkowoHelper.getInstance(obrazkowoActivity);
                List items = menuAdapter.items;
                int selectedId = menuItemModel.id;
                // expand only the groups that contain the selected item
                for (MenuItemModel group : (List<MenuItemModel>)items) {
                    // Every group is reset first, so a group stays expanded only if it holds the
                    // new selection. The break stops at the first matching child.
                    group.expanded = false;
                    List children = group.children;
                    if (bk.a_2.a(children)) {
                        for (MenuItemModel child : (List<MenuItemModel>)children) {
                            if (child.id == selectedId) {
                                group.expanded = true;
                                break;
                            }
                        }
                    }
                }
                // Every service loads page 1. Pluses and favourites pass false as the last flag,
                // and all other services pass true.
                if (Arrays.asList(new ServiceEnum[]{ServiceEnum.OBRAZKOWO_PLUSES, ServiceEnum.OBRAZKOWO_FAVOURITE}).contains(serviceEnum)) {
                    obrazkowoActivity.mediaList.load(serviceEnum, 1, false, false);
                } else {
                    obrazkowoActivity.mediaList.load(serviceEnum, 1, false, true);
                }
                // The listener is notified before the full rebind. notifyDataSetChanged is needed
                // because several groups' expanded state may have changed at once.
                menuAdapter.selectionListener.onSelectionChanged();
                menuAdapter.notifyDataSetChanged();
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

    /**
     * Builds the kind 4 (expand/collapse) handler, with the item model as target and its view
     * holder as extra.
     */
    public ClickHandler(MenuAdapter menuAdapter, MenuItemModel menuItemModel, MenuViewHolder menuViewHolder) {
        this.kind = 4;
        this.target = menuItemModel;
        this.extra = menuViewHolder;
    }
}
