/*
 * Turns one input into one output, with kind choosing the step and target holding what the step
 * needs: kind 0 looks up a string resource by its integer id through a Context, kind 1 casts a
 * jsoup Node to the target Class, and kind 2 inflates a banner ad container. Every other kind,
 * including the 3 set by the second constructor, builds a banner from an AdConfigBase and the slot
 * key. The target and input must have the types the chosen kind casts to, or apply throws
 * ClassCastException.
 */
package com.dalvevex.obrazkowo.model.enums;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.cloud.ads.view.AdParentView;

import ads.AdManager;
import ads.AdSlotKey;

import adconfig.AdConfigBase;

import java.util.function.Function;

import org.jsoup.nodes.Node;

// Shared function whose behaviour is selected by kind.
public final class DispatchFunction implements Function {
    public final int kind;
    public final Object target;

    public DispatchFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((Context) this.target).getString(((Integer) obj).intValue());
            case 1:
                return ((Class) this.target).cast((Node) obj);
            case 2:
                AdManager adManager = (AdManager) this.target;
                AdSlotKey adSlotKey = (AdSlotKey) obj;
                // Throws NullPointerException here when target is null, before any inflation; this
                // kind does not use the slot key.
                adManager.getClass();
                return (AdParentView) LayoutInflater.from(new ContextThemeWrapper(adManager.appContext, R.style.AppTheme)).inflate(R.layout.banner_ad_container, null);
            default:
                return AdManager.createBanner((AdConfigBase) this.target, (AdSlotKey) obj);
        }
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }

    public DispatchFunction(AdManager adManager, AdConfigBase config) {
        this.kind = 3;
        this.target = config;
    }
}
