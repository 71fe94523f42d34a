// Stand-in for the support library's PagerAdapter under its obfuscated name (android.support.v4.view.aa):
// bridges the served support-v4 r7 PagerAdapter's methods to the short names the app's adapters override.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class aa extends PagerAdapter {
	/** getCount. */
	public abstract int a();

	/** isViewFromObject. */
	public abstract boolean a(View view, Object object);

	/** instantiateItem, old form. */
	public Object a(View container, int position) {
		throw new UnsupportedOperationException("instantiateItem not implemented");
	}

	/** instantiateItem. */
	public Object a(ViewGroup container, int position) {
		return a((View) container, position);
	}

	/** destroyItem, old form without the object. */
	public void b(View container, int position) {
	}

	/** destroyItem. */
	public void a(ViewGroup container, int position, Object object) {
		b(container, position);
	}

	/** getItemPosition. */
	public int a(Object object) {
		return POSITION_UNCHANGED;
	}

	@Override
	public int getCount() {
		return a();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return a(object);
	}
}
