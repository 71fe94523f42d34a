// Stand-in for the support library's ViewPager.OnPageChangeListener under its obfuscated name
// (android.support.v4.view.bb): the app implements only a(int) = onPageSelected.
package android.support.v4.view;

public interface bb extends ViewPager.OnPageChangeListener {
	void a(int position);

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	default void onPageScrollStateChanged(int state) {
	}
}
