package rallalin.catonline.exam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// Root of the screens with a side menu: the menu list first, then the screen's content
public class Slide_Menu extends LinearLayout {
	private View menu;

	public Slide_Menu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menu = findViewById(R.id.activity_main_menu_listview);
		menu.setVisibility(View.GONE);
	}

	public void toggleMenu() {
		if (menu.getVisibility() == View.GONE) {
			menu.setVisibility(View.VISIBLE);
		} else {
			menu.setVisibility(View.GONE);
		}
	}
}
