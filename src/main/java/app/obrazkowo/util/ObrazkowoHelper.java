package app.obrazkowo.util;

import android.content.Context;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.LinkedList;

import menu.MenuItemModel;

/**
 * Builds the drawer's entries.
 */
public final class ObrazkowoHelper {
    public static ObrazkowoHelper instance;

    public final Context context;

    public ObrazkowoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ObrazkowoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ObrazkowoHelper(context);
        }
        return instance;
    }

    /**
     * The visible services in drawer order (ServiceEnum.SERVICE_ENUM_COMPARATOR); a logged-in user
     * first gets the group with his pluses and favourites. Ids number the entries, children
     * included, from 0.
     */
    public LinkedList<MenuItemModel> buildMenuItems(boolean loggedIn) {
        LinkedList<MenuItemModel> items = new LinkedList<>();
        int id = 0;
        if (loggedIn) {
            LinkedList<MenuItemModel> children = new LinkedList<>();
            children.add(new MenuItemModel(++id, ServiceEnum.OBRAZKOWO_PLUSES));
            children.add(new MenuItemModel(++id, ServiceEnum.OBRAZKOWO_FAVOURITE));
            items.add(new MenuItemModel(0, R.string.menu_my_lists, children));
            id++;
        }
        for (ServiceEnum service : ServiceEnum.getEnumsSortedByFavourite(context)) {
            items.add(new MenuItemModel(id++, service));
        }
        return items;
    }

    /**
     * The id of the entry (or group child) of the service, -1 when the list has none.
     */
    public static int getMenuItemId(LinkedList<MenuItemModel> items, ServiceEnum service) {
        for (MenuItemModel item : items) {
            if (item.children != null) {
                int id = getMenuItemId(item.children, service);
                if (id != -1) {
                    return id;
                }
            } else if (item.service == service) {
                return item.id;
            }
        }
        return -1;
    }
}
