/*
 * Shows a short list of notice titles that wraps around endlessly once there are more than two.
 * Any tapped row opens the notice screen. The adapter builds its own view holders from the context
 * and list given to the constructor, and reads that list on every count and bind.
 */
package cn.org.welmevan.adapater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.org.welmevan.R;
import cn.org.welmevan.data.model.NewsBo;
import cn.org.welmevan.ui.activity.NoticeActivity;
import cn.org.welmevan.util.ActivityManager;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainNoticeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<NewsBo> newsList;

    public MainNoticeAdapter(Context context, List<NewsBo> newsList) {
        this.newsList = newsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With more than two notices the count is made effectively endless so scrolling keeps
        // wrapping. With two or fewer it is the real size, and an empty list shows no rows.
        return newsList.size() > 2 ? Integer.MAX_VALUE : newsList.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Maps the virtual position back into the list. For example, position 7 with three notices
        // gives 7 % 3 = 1, the second notice.
        int modPosition = newsList.size() > 0 ? position % newsList.size() : position;
        holder.setText(R.id.title_text, newsList.get(modPosition).getTitle());
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the same notice screen, whichever notice was tapped.
                ActivityManager.getInstance().startTopActivityOf(NoticeActivity.class);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_main_notice, parent, false);
        return new BaseViewHolder(itemView);
    }
}
