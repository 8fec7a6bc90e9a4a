/*
 * Bottom sheet that lists product parameters as titled groups of name and value rows, one group
 * per map entry. setMaps records the data and decides whether a redraw is needed, and resetView
 * then fills the group views, inflating new ones only when there are too few. Group views are
 * reused across shows, and surplus groups are hidden rather than removed.
 */
package com.ralnodor.youji.presenter.commodity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseBottomSheetFrag;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.utils.view.PixelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailParameterBottomSheetFrag extends BaseBottomSheetFrag {
    public static final String TAG = "DetailParameterBottomSheetFrag";
    /**
     * Parallel lists: index i holds the row container and title of the i-th child of
     * layoutGroupLiner.
     */
    List<ViewGroup> viewGroups;
    List<TextView> groupTitle;
    LayoutInflater inflater;
    /**
     * Starts true so the first resetView draws; setMaps clears it for data that is empty or equal
     * to what is shown.
     */
    boolean isReload = true;

    TextView txtOperationClose;
    LinearLayout layoutGroupLiner;

    Map<String, List<SimpleKeyValueModel>> maps;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_bottom_paraemter;
    }

    @Override
    protected void setContentView(Dialog dialog) {
        // Height is three quarters of the screen: for 1920 px, 1920 * 3 = 5760, and shifting right
        // by 2 gives 1440.
        int screenHeight = PixelUtils.getScreenHeight(mContext);
        // dialog takes three quarters of the screen height
        screenHeight = screenHeight * 3 >> 2;
        ViewGroup.LayoutParams
                layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight);
        dialog.setContentView(rootView, layoutParams);
    }

    @Override
    public void initView() {
        // The inflater comes from the root view's context and is reused for every group and row.
        inflater = LayoutInflater.from(rootView.getContext());
        layoutGroupLiner = ButterKnife.findById(rootView, R.id.layout_group_liner);
        txtOperationClose = ButterKnife.findById(rootView, R.id.txt_operation_close);
        txtOperationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
    }

    public void setMaps(Map<String, List<SimpleKeyValueModel>> maps) {
        // An equal map keeps the current views, and an empty map leaves them as they were, while
        // the field still takes the new value.
        isReload = !(CheckUtils.isEmpty(maps) || CheckUtils.equals(maps, this.maps));
        this.maps = maps;
    }

    @Override
    public void resetView() {
        if (isReload) {
            // Child views are rebuilt only when there are fewer than the entries; with enough
            // children they are reused.
            int dataSize = maps.size();
            if (layoutGroupLiner.getChildCount() < dataSize) {
                updateChildView(dataSize);
            }

            // Groups follow the map's iteration order; the iterator advances only for visible
            // indexes, so it never goes past dataSize.
            Iterator<Map.Entry<String, List<SimpleKeyValueModel>>> iterator = maps.entrySet().iterator();
            int viewSize = layoutGroupLiner.getChildCount();
            View viewGroup;
            for (int i = 0; i < viewSize; i++) {
                viewGroup = layoutGroupLiner.getChildAt(i);
                if (i < dataSize) {
                    viewGroup.setVisibility(View.VISIBLE);
                    Map.Entry<String, List<SimpleKeyValueModel>> next = iterator.next();
                    groupTitle.get(i).setText(next.getKey());
                    addChildView(viewGroups.get(i), next.getValue());
                } else {
                    // For example, 3 existing groups and 2 entries fill the first two and hide the
                    // third.
                    viewGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    private void addChildView(ViewGroup viewGroup, List<SimpleKeyValueModel> modelList) {
        // Old rows are cleared first, so a reused group never shows stale parameters; a null or
        // empty list leaves the group with no rows.
        viewGroup.removeAllViews();
        if (!CheckUtils.isEmpty(modelList)) {
            final int paddingTopBottom = PixelUtils.dp2px(mContext, 8);

            final int size = modelList.size();
            View viewChild;
            TextView txtName, txtValue;
            for (int i = 0; i < size; i++) {
                viewChild = inflater.inflate(R.layout.include_list_content, viewGroup, false);
                // Each row gets 8 dp padding above and below, converted to pixels once before the
                // loop.
                viewChild.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
                txtName = viewChild.findViewById(R.id.txt_list_attribute_name);
                txtValue = viewChild.findViewById(R.id.txt_list_attribute_value);

                final SimpleKeyValueModel model = modelList.get(i);

                txtName.setText(model.title);
                txtValue.setText(model.content);

                viewGroup.addView(viewChild);
            }
        }
    }

    /**
     * Recreates both lists and every child view, so index i always matches the i-th child.
     */
    private void updateChildView(int groupSize) {
        viewGroups = new ArrayList<>(groupSize);
        groupTitle = new ArrayList<>(groupSize);
        // rebuild all groups so child indexes match the lists above
        layoutGroupLiner.removeAllViews();

        View viewChild;
        ViewGroup viewGroup;
        TextView textView;
        for (int i = 0; i < groupSize; i++) {
            viewChild = inflater.inflate(R.layout.item_parameter_content, layoutGroupLiner, false);
            // The row container is looked up inside the inflated item, not in the outer container
            // that has the same id.
            viewGroup = viewChild.findViewById(R.id.layout_group_liner);
            textView = viewChild.findViewById(R.id.txt_list_title);

            viewGroups.add(viewGroup);
            groupTitle.add(textView);

            layoutGroupLiner.addView(viewChild);
        }
    }

}
