/*
 * Builds this home screen once and reuses it: the first onCreateView inflates the layout, caches
 * it in convertView, sets up the shared bitmap loader, wires the header buttons, starts a
 * three-image ad banner and fills the list adapter with fixed entries through load. Later calls
 * only detach the cached view from its old parent and return it. The inner adapter uses the
 * fragment's bitmapUtils to load each row icon. Its callback then calls fadeInDisplay, which fades
 * the bitmap in from transparent.
 */
package com.valrerex.newgpsmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allthelucky.common.view.AutoPlayManager;
import com.allthelucky.common.view.ImageIndicatorView;
import com.allthelucky.common.view.network.NetworkImageIndicatorView;
import com.valrerex.newgpsmonitor.utiles.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Fragment_Home1 extends Fragment{

	/**
	 * Static first layer for every fade-in, so one transparent drawable serves all rows.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);

	/**
	 * Root view kept across onCreateView calls so that the layout, listeners, banner and list
	 * entries are built only once per fragment instance.
	 */
	View convertView;

	BookItemAdapter adapter;
	ListView viewBookList;

	NetworkImageIndicatorView imageIndicatorView;
	BitmapUtils bitmapUtils;
	
	@ViewInject(R.id.limit_imageView)
	ImageView limit_imageView;

	View bt_menu;
	View bt_user;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A view that still has a parent cannot be added to another container; adding it throws
		// IllegalStateException, so the cached view must be detached before it is returned.
		if (convertView != null) {
			// Reuse the view built earlier; detach it from its old parent first
			ViewGroup p = (ViewGroup) convertView.getParent(); 
			if (p != null) {
				p.removeView(convertView);
			}
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			convertView = inflater.inflate(R.layout.fragment_home2, container, false);
			// Fills the @ViewInject field and binds the @OnClick method against the inflated view,
			// so it must run after the inflate.
			ViewUtils.inject(this, convertView);

			// The defaults set here apply to every later display call: a placeholder while
			// loading, a fallback image on failure, and RGB_565, which stores 2 bytes per pixel
			// instead of the 4 of ARGB_8888.
			if (bitmapUtils == null) {
				bitmapUtils = BitmapHelp.getBitmapUtils(getActivity()
						.getApplicationContext());
				bitmapUtils.configDefaultLoadingImage(R.drawable.none);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.bitmap);
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			}

			bt_menu = convertView.findViewById(R.id.btn_menu_more);
			bt_user = convertView.findViewById(R.id.btn_user_info);
			
			// The cast assumes the host activity is MainActivity; any other host throws
			// ClassCastException on tap.
			bt_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity)getActivity()).getSlidingPaneLayout().openPane();
				}
			});
			bt_user.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					// Called right after startActivity so that this enter and exit animation pair
					// replaces the default transition.
					getActivity().overridePendingTransition(R.anim.push_left_in,  R.anim.keep);
				}
			});
			imageIndicatorView = (NetworkImageIndicatorView) convertView
					.findViewById(R.id.fragment1_ad);
			imageIndicatorView
					.setOnItemChangeListener(new ImageIndicatorView.OnItemChangeListener() {
						@Override
						public void onPosition(int position, int count) {
						}
					});
			// initView needs imageIndicatorView, so it must stay after the lookup above.
			initView();

			adapter = new BookItemAdapter(getActivity(), viewBookList);
			viewBookList.setAdapter(adapter);
			// Links bitmapUtils to the list's scroll state; the two flags choose whether loading
			// pauses during a drag and during a fling.
			viewBookList.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
					false, true));

			// Runs after the adapter is created because load writes straight into it.
			load();
		}
		return convertView;
	}
		

	/**
	 * Bound by ViewUtils.inject rather than by an explicit setOnClickListener call.
	 */
	@OnClick(R.id.limit_imageView)
	public void limit_imageViewOnClick(View v) {
		startActivity(new Intent(getActivity(), MonitorActivity.class));
		getActivity().overridePendingTransition(R.anim.push_down_in,  R.anim.keep);
	}

	/**
	 * Gives the banner its three image URLs, shows it and starts an AutoPlayManager loop on it
	 * with the flag and the two interval values as passed.
	 */
	private void initView() {
		List<String> urlList = new ArrayList<String>();
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190832525902.jpg");
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190833068062.jpg");
		urlList.add("http://www.gps-ads.example:8080/gps/upload/adImages/1311190833284392.jpg");
		imageIndicatorView.setupLayoutByImageUrl(urlList);

		imageIndicatorView.show();

		AutoPlayManager autoBrocastManager = new AutoPlayManager(
				imageIndicatorView);
		autoBrocastManager.setBroadcastEnable(false);
		autoBrocastManager.setBroadcastTimeIntevel(10000, 8000);
		autoBrocastManager.loop();
	}


	/**
	 * Backs the list with a Vector of BookModel. Rows are added through addBook, and the list sees
	 * them only after notifyDataSetChanged.
	 */
	public class BookItemAdapter extends BaseAdapter {
		public class BookModel {
			public String book_id;
			public String book_name;
			public String author;
			public String leading_role;
			public String book_state_s;
			public String introduction;
			public String sort_id;
			public String update_time;
			public String out_book_pic;
			public String last_update_section_title;
			public String last_update_section_url;
			public String out_book_url;
		}

		private LayoutInflater mInflater;
		private Vector<BookModel> mModels = new Vector<BookModel>();
		private ListView mListView;
		View listinfoView;



		public BookItemAdapter(Context context, ListView listView) {
			super();
			mInflater = LayoutInflater.from(context);
			this.mListView = listView;
		}

		/**
		 * Sets only the name, author and picture URL; every other BookModel field stays null.
		 */
		public void addBook(String book_name, String author, String out_book_pic) {
			BookModel model = new BookModel();
			model.book_name = book_name;
			model.author = author;
			model.out_book_pic = out_book_pic;
			
			mModels.add(model);
		}

		/**
		 * Does not notify the list, so the caller must call notifyDataSetChanged afterwards.
		 */
		public void clean() {
			mModels.clear();
		}

		@Override
		public int getCount() {
			return mModels.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions at or past the end give null; a negative position still reaches Vector.get
			// and throws ArrayIndexOutOfBoundsException.
			if (position >= this.getCount()) {
				return null;
			}
			return mModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable once entries are cleared and
			// added again.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one; inflating with a null parent skips
			// the parent's layout params, which the lint suppression above covers.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.item_adapter, null);
			}
			BookModel model = mModels.get(position);
			convertView.setTag(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.sItemIcon);
			TextView title = (TextView) convertView.findViewById(R.id.sItemTitle);
			TextView info = (TextView) convertView.findViewById(R.id.sItemInfo);
				
			title.setText(model.book_name);
			info.setText(model.out_book_url);

			// A new callback for each call, so each row's image fades in on its own when its load
			// completes.
			bitmapUtils.display(icon, model.out_book_pic, new CustomBitmapLoadCallBack());
			return convertView;
		}

		public class CustomBitmapLoadCallBack extends
				DefaultBitmapLoadCallBack<ImageView> {
			@Override
			public void onLoadCompleted(ImageView container, String uri,
					Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
				// The parent call shows the bitmap, then fadeInDisplay replaces it with a fading
				// drawable over the same bitmap.
				super.onLoadCompleted(container, uri, bitmap, config, from);
				fadeInDisplay(container, bitmap);
			}

			@Override
			public void onLoading(ImageView container, String uri,
					BitmapDisplayConfig config, long total, long current) {
			}

			@Override
			public void onLoadFailed(ImageView container, String uri,
					Drawable drawable) {
				super.onLoadFailed(container, uri, drawable);
			}
		}
	}

	/**
	 * Appends six fixed entries without clearing first, so a second call would list each twice;
	 * the final notify redraws the list.
	 */
	public void load() {
		adapter.addBook("通过智能手机客户端，随时远程拍摄车内或车外照片", "1", "http://www.device-vendor.example/manage/eWebEditor/UploadFile/201459105953284.jpg");
		adapter.addBook("扩展性强，多路串口支持：摄像头、温度/油耗/正反转检测器、LED广告屏", "2", "http://www.device-vendor.example/manage/eWebEditor/UploadFile/20145121474909.jpg");
		adapter.addBook("行车记录仪可说是汽车使用的黑匣子，高清镜头摄影、意外事件提出证据", "3", "http://www.device-vendor.example/manage/eWebEditor/UploadFile/201459112740951.jpg");
		
		adapter.addBook("汽车物联网", "4", "http://w.eeworld.com/uploadfile/qcdz/uploadfile/201410/20141007073117939.jpg");
		adapter.addBook("汽车物联网", "5", "http://images.rfidworld.com.cn/FileUpLoadSavePath/2014-10/341d59db8e7d1f66c9c.jpg");
		adapter.addBook("汽车物联网", "6", "http://img3.imgtn.bdimg.com/it/u=4293306990,702011149&fm=21&gp=0.jpg");

		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Cross-fades layer 0 (transparent) into layer 1 (the bitmap); with 500 ms, the bitmap is
	 * about half visible at 250 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
}
