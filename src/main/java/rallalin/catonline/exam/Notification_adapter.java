/*
 * Binds a list of Property_notification items to adapter rows, each showing one item's
 * notification text in the Candara font loaded from the assets. getView inflates a row only when
 * no recycled view is offered, stores its TextView in a RecordHolder set as the row's tag, and on
 * reuse takes the holder back from that tag instead of looking the view up again.
 */
package rallalin.catonline.exam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Notification_adapter extends ArrayAdapter<Property_notification> {
	int layoutResourceId;
	Context context;
	ArrayList<Property_notification> data = new ArrayList<Property_notification>();
	/**
	 * Holds the last holder that getView used; every call reassigns it.
	 */
	RecordHolder holder;

	public Notification_adapter(Context context, int resource,
			ArrayList<Property_notification> objects) {
		super(context, resource, objects);
		this.layoutResourceId = resource;
		this.context = context;
		this.data = objects;
	}

	static class RecordHolder {
		TextView txtnotification;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context given to the constructor must be an Activity, since this cast fails for
			// any other context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtnotification = (TextView) row.findViewById(R.id.txtnotification);

			Typeface Font = Typeface.createFromAsset(row.getContext().getAssets(), "Fonts/Candara.ttf");
			holder.txtnotification.setTypeface(Font);
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		holder.txtnotification.setText(data.get(position).getNotification());
		return row;
	}
}
