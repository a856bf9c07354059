/*
 * Routes a click to one of four actions by kind. Kind 0 starts registration, and kind 2 opens the
 * report option for a media item when an account is logged in. Kind 4 opens or closes a menu
 * group, and kind 5 selects a menu entry and loads its first page. Any other kind does nothing.
 * The menu cases change the expanded flags on MenuItemModel and the selection fields on
 * MenuAdapter.
 */
package com.dalvevex.obrazkowo;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.dalvevex.obrazkowo.model.enums.MediaOptionsEnum;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;
import com.dalvevex.obrazkowo.view.element.MediaModalBottomSheet;

import app.obrazkowo.util.ObrazkowoHelper;
import menu.MenuAdapter;
import menu.MenuItemModel;
import menu.MenuViewHolder;
import dispatch.TaggedDispatcher;
import es.dmoral.toasty.Toasty;
import app.util.lists.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * One click listener shared by several screens. kind picks the branch and fixes the types target
 * and extra are cast to, so a wrong pair throws ClassCastException only when clicked. (The
 * library roles of kinds 1, 3 and others are in ClickHandlerRoles, out of the build.)
 */
public final class ClickHandler
implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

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
                // The registration context comes from the view held in extra, not from the clicked
                // view.
                View source = (View)this.extra;
                registrationFragment.register(source.getContext());
                return;
            }
            case 2: {
                MediaModalBottomSheet mediaModalBottomSheet = (MediaModalBottomSheet)this.target;
                View source = (View)this.extra;
                // Without a valid account, a toast asks the user to log in instead of opening the
                // report.
                if (TaggedDispatcher.getInstance().hasValidAccount()) {
                    MediaOptionsEnum.REPORT.runOption(mediaModalBottomSheet.requireContext(), mediaModalBottomSheet.mediaModel);
                } else {
                    Toasty.normal(source.getContext(), R.string.report_login_for_report).show();
                }
                return;
            }
            case 4: {
                MenuItemModel menuItemModel = (MenuItemModel)this.target;
                MenuViewHolder menuViewHolder = (MenuViewHolder)this.extra;
                // rotation sets an absolute angle, so the arrow sits at 90 degrees after
                // collapsing and at -90 after expanding, with the same 300 ms turn each time.
                if (menuItemModel.expanded) {
                    ViewPropertyAnimatorCompat animator = ViewCompat.animate(menuViewHolder.arrowView);
                    animator.rotation(90.0f);
                    animator.setDuration(300L);
                    animator.start();
                    menuItemModel.expanded = false;
                    menuViewHolder.childrenLayout.setVisibility(View.GONE);
                    return;
                }
                ViewPropertyAnimatorCompat animator = ViewCompat.animate(menuViewHolder.arrowView);
                animator.rotation(-90.0f);
                animator.setDuration(300L);
                animator.start();
                menuItemModel.expanded = true;
                menuViewHolder.childrenLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 5: {
                MenuAdapter menuAdapter = (MenuAdapter)this.target;
                MenuItemModel menuItemModel = (MenuItemModel)this.extra;
                ServiceEnum serviceEnum = menuItemModel.service;
                // The selection is stored on the adapter before the groups are recomputed and the
                // page is loaded.
                menuAdapter.selectedId = menuItemModel.id;
                menuAdapter.selectedService = serviceEnum;
                ObrazkowoActivity obrazkowoActivity = menuAdapter.activity;
                ObrazkowoHelper.getInstance(obrazkowoActivity);
                List<MenuItemModel> items = menuAdapter.menuItems;
                int selectedId = menuItemModel.id;
                // expand only the groups that contain the selected item
                for (MenuItemModel group : items) {
                    // Every group is collapsed first, so a group that was open closes unless it
                    // also holds the selected id.
                    group.expanded = false;
                    List<MenuItemModel> children = group.children;
                    if (ListUtils.isNotEmpty(children)) {
                        for (MenuItemModel child : children) {
                            // break leaves only the inner loop once a match is found; the outer
                            // loop still visits every group.
                            if (child.id == selectedId) {
                                group.expanded = true;
                                break;
                            }
                        }
                    }
                }
                // Pluses and favourites load page 1 with the last flag false, and every other
                // service passes true.
                if (Arrays.asList(new ServiceEnum[]{ServiceEnum.OBRAZKOWO_PLUSES, ServiceEnum.OBRAZKOWO_FAVOURITE}).contains(serviceEnum)) {
                    obrazkowoActivity.mediaList.loadPage(serviceEnum, 1, false, false);
                } else {
                    obrazkowoActivity.mediaList.loadPage(serviceEnum, 1, false, true);
                }
                menuAdapter.selectionListener.onSelectionChanged();
                // Rebinds every row so the new selection and expanded flags are drawn.
                menuAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Always kind 4; menuAdapter is accepted but not stored.
     */
    public ClickHandler(MenuAdapter menuAdapter, MenuItemModel menuItemModel, MenuViewHolder menuViewHolder) {
        this.kind = 4;
        this.target = menuItemModel;
        this.extra = menuViewHolder;
    }
}
