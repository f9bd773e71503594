/*
 * Shows measurements in RecyclerView rows, each measurement a map from column name to text, and
 * reports taps to one external listener. onCreateViewHolder inflates a row and makes the adapter
 * its click handler. onBindViewHolder fills four text views and stores the position in the row's
 * tag, which onClick reads and forwards. The records list is held by reference, so its owner
 * changes it and then calls a notify method to redraw.
 */
package app.heartrate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarevan.heart_rate_monitor_newui.R;

import java.util.ArrayList;
import java.util.Map;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RecordViewHolder> implements View.OnClickListener {
    private OnItemClickListener listener = null;
    public ArrayList<Map<String, String>> records;

   public HistoryAdapter(ArrayList<Map<String, String>> records) {
        this.records = records;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Only the heartRate, weekDay, time and state keys are shown; the id, year, month,
        // weekNumber and hour entries are ignored here.
        Map<String, String> row = records.get(position);

        holder.heartRateView.setText(row.get("heartRate"));
        holder.weekDayView.setText(row.get("weekDay"));
        holder.timeView.setText(row.get("time"));
        String state = row.get("state");
        holder.stateView.setText(state);

        //这里将holder.itemView的tag设为position
        holder.itemView.setTag(position);
    }


    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建ViewHolder，即初始化Item视图
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_custom_list_item, parent, false);
        // 这里，我们给Item设了一个点击监听，响应函数是this类的onClick
        v.setOnClickListener(this);
        return new RecordViewHolder(v);
    }

    // 这里，我们需要一个变量来获取到外部的OnClickListener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onClick(View v) {

        // With no listener set, taps are ignored.
        if (listener != null) {
             // 回调

            //这里，当发生点击时，首先从v.getTag()中取出当初设定在Tag中的position
            listener.onItemClick(v, (int) v.getTag());
        }
    }




    /**
     * Looks up the four TextViews once per inflated row, so binding only sets their text.
     */
    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView heartRateView;
        private TextView timeView;
        private TextView stateView;
        private TextView weekDayView;
        public RecordViewHolder(View view) {
            super(view);
            heartRateView = (TextView) view.findViewById(R.id.textView2);
            timeView = (TextView) view.findViewById(R.id.firstLine);
            stateView = (TextView) view.findViewById(R.id.textView3);
            weekDayView = (TextView) view.findViewById(R.id.textView1);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
