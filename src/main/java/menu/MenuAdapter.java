/*
 * Backs the navigation drawer's list of MenuItemModel entries, which come in two row types: a
 * service row, and a group row whose expandable area holds its children's service rows. Group rows
 * rebuild their child rows on every bind. Each service row, top-level or nested, goes through
 * bindService, which highlights the chosen one by selectedId and wires the click handlers. The
 * adapter itself is passed to those handlers, with its public selection fields.
 */
package menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevex.obrazkowo.ClickHandler;
import com.dalvevex.obrazkowo.ClickTask;
import com.dalvevex.obrazkowo.ObrazkowoActivity;
import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.model.enums.ServiceEnum;

import java.util.LinkedList;

/**
 * The drawer's services. A row loads its service (ClickHandler kind 5), its star toggles the
 * favourite (ClickTask), a group row expands (ClickHandler kind 4).
 */
public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told after a service was chosen in the drawer.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    public final ObrazkowoActivity activity;
    public final RecyclerView recyclerView;
    public final SelectionListener selectionListener;
    /**
     * Holds only the top-level entries in display order; nested services live in their group's
     * children list.
     */
    public LinkedList<MenuItemModel> menuItems = new LinkedList<>();
    /**
     * The MenuItemModel id of the chosen service, -1 for none.
     */
    public int selectedId = -1;
    public ServiceEnum selectedService;

    public MenuAdapter(ObrazkowoActivity activity, RecyclerView recyclerView, SelectionListener selectionListener) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry with a children list, even an empty one, is a group (type 1); the rest are
        // services (type 0).
        return menuItems.get(position).children != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new MenuViewHolder(inflater.inflate(R.layout.menu_group_row, parent, false));
        }
        return new MenuHolder(inflater.inflate(R.layout.menu_service_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuItemModel model = menuItems.get(position);
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder groupHolder = (MenuViewHolder) holder;
            ((TextView) holder.itemView.findViewById(R.id.menu_title)).setText(model.titleRes);
            // The arrow shows the state by rotation: -90 degrees when expanded, 90 when collapsed.
            groupHolder.arrowView.setRotation(model.expanded ? -90.0f : 90.0f);
            groupHolder.childrenLayout.setVisibility(model.expanded ? View.VISIBLE : View.GONE);
            // A recycled group holder still holds the rows of the entry it showed before, so they
            // are cleared before this group's children are added.
            groupHolder.childrenLayout.removeAllViews();
            for (MenuItemModel child : model.children) {
                // Child rows are inflated straight into the group's children layout, not through
                // onCreateViewHolder, so the RecyclerView never recycles them on their own.
                View row = LayoutInflater.from(activity).inflate(R.layout.menu_service_row, groupHolder.childrenLayout, false);
                bindService(new MenuHolder(row), child, false);
                groupHolder.childrenLayout.addView(row);
            }
            // Only the header toggles expansion; taps on the nested rows go to their own handlers.
            holder.itemView.findViewById(R.id.menu_group_header).setOnClickListener(new ClickHandler(this, model, groupHolder));
        } else {
            bindService((MenuHolder) holder, model, true);
        }
    }

    /**
     * Binds a service row for both top-level holders and nested rows; withStar is false for nested
     * rows, where the star is GONE but still bound.
     */
    private void bindService(MenuHolder holder, MenuItemModel model, boolean withStar) {
        ((TextView) holder.view.findViewById(R.id.menu_title)).setText(model.service.provideTitle(activity));
        // Highlights only the row whose model id equals selectedId.
        holder.view.setSelected(model.id == selectedId);
        holder.view.setOnClickListener(new ClickHandler(5, this, model));
        View star = holder.view.findViewById(R.id.menu_favourite);
        star.setVisibility(withStar ? View.VISIBLE : View.GONE);
        // The star's selected state mirrors the favourite flag as read at bind time.
        star.setSelected(model.service.isFavourtite());
        star.setOnClickListener(new ClickTask(this, model.service, holder, 1));
    }
}
