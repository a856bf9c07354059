package menu;

import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.LinkedList;

/**
 * One drawer entry: a service, or a group (children set, no service) that expands to show its
 * services.
 */
public final class MenuItemModel {
    public final int id;
    public final ServiceEnum service;
    /**
     * The group's title; services use their own.
     */
    public final int titleRes;
    public LinkedList<MenuItemModel> children;
    public boolean expanded;

    public MenuItemModel(int id, ServiceEnum service) {
        this.id = id;
        this.service = service;
        this.titleRes = 0;
    }

    public MenuItemModel(int id, int titleRes, LinkedList<MenuItemModel> children) {
        this.id = id;
        this.service = null;
        this.titleRes = titleRes;
        this.children = children;
    }
}
