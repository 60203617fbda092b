package com.qualedex.application.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.qualedex.application.R;

import java.io.Serializable;
import java.util.List;

public class BaiduMapUtils {

	public static void drawMarkerCenter(Context context, BaiduMap baiduMap, BiaduMapMarker animMeker, boolean isClear) {
		// animMeker is dereferenced at once, so it and its LatLng must not be null; points failing
		// isLatLngValid are silently not drawn.
		if (baiduMap == null || !isLatLngValid(animMeker.getLatLng())) return;
		if (isClear) {
			baiduMap.clear();
		}
		MarkerOptions markerOptions = createMarkerOption(context, animMeker.getLatLng(), animMeker.getIcon(), animMeker.getTitle());
		Marker marker = (Marker) (baiduMap.addOverlay(markerOptions));
		Bundle bundle = new Bundle();
		// Stores the tag under "index" so a click handler can find the source item from the
		// Marker.
		bundle.putInt("index", animMeker.getTag());
		marker.setExtraInfo(bundle);
		MapStatus mapStatus = new MapStatus.Builder()
				.target(animMeker.getLatLng())
				.zoom(16f)
				.build();
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		baiduMap.animateMapStatus(statusUpdate);
	}



	public static void drawMarker(Context context, BaiduMap baiduMap, BiaduMapMarker animMeker, boolean isClear) {
		if (baiduMap == null || !isLatLngValid(animMeker.getLatLng())) return;
		if (isClear) {
			baiduMap.clear();
		}
		MarkerOptions markerOptions = createMarkerOption(context, animMeker.getLatLng(), animMeker.getIcon(), animMeker.getTitle());
		Marker marker = (Marker) (baiduMap.addOverlay(markerOptions));
		Bundle bundle = new Bundle();
		// The attached Bundle is empty, so click handlers see no index or remark for markers drawn
		// here.
		marker.setExtraInfo(bundle);
	}

	public static void drawMarkers(Context context, BaiduMap baiduMap, List<BiaduMapMarker> markers, boolean isClear) {
		if (baiduMap == null) return;
		if (isClear) {
			baiduMap.clear();
		}
		// A null or empty list only clears the map (when asked) and leaves the camera where it is.
		if (markers != null && markers.size() > 0) {
			final LatLngBounds.Builder builder = new LatLngBounds.Builder();
			BiaduMapMarker BiaduMapMarker;
			LatLng latlng;
			for (int i = 0, size = markers.size(); i < size; i++) {
				BiaduMapMarker = markers.get(i);
				latlng = BiaduMapMarker.getLatLng();
				// Invalid points are skipped and left out of the bounds, so the camera fits only
				// the drawn markers.
				if (!isLatLngValid(latlng)) continue;
				MarkerOptions markerOptions = createMarkerOption(context, latlng, BiaduMapMarker.getIcon(), BiaduMapMarker.getTitle());
				Marker marker = (Marker) (baiduMap.addOverlay(markerOptions));
				Bundle bundle = new Bundle();
				bundle.putInt("index", BiaduMapMarker.getTag());
				bundle.putString("remark", BiaduMapMarker.getRemark());
				marker.setExtraInfo(bundle);
				builder.include(latlng);
			}
			// If every point was skipped the builder holds no points; build() is then called with
			// nothing included.
			final LatLngBounds bounds = builder.build();
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds);
			baiduMap.animateMapStatus(update);
		}
	}

	public static MarkerOptions createMarkerOption(Context context, LatLng latLng, int icon, String title) {
		View markerView = createMarkerView(context, icon, title);
		MarkerOptions markerOptions = new MarkerOptions().position(latLng)
				.icon(BitmapDescriptorFactory.fromView(markerView))
				.visible(true)
				.draggable(false);
		return markerOptions;
	}

	public static View createMarkerView(Context context, int icon, String title) {
		View markerView = LayoutInflater.from(context).inflate(R.layout.layout_map_marker, null);
		View layout_title = markerView.findViewById(R.id.layout_title);
		TextView titleView = markerView.findViewById(R.id.tv_title);
		ImageView imageView = markerView.findViewById(R.id.iv_icon);
		imageView.setImageResource(icon);
		// The title row is shown with the title text in tv_title when a title is given.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
			layout_title.setVisibility(View.VISIBLE);
		} else {
			layout_title.setVisibility(View.GONE);
		}
		return markerView;
	}

	public static double calculateLineDistance(LatLng latLng1, LatLng latLng2) {
		// DistanceUtil gives the straight-line distance between the two points in metres.
		double distance = (double) DistanceUtil.getDistance(latLng1, latLng2);
		return distance;
	}

	/**
	 * Returns null when either string is not a number; a null string throws NullPointerException
	 * from Double.valueOf, which is not caught here.
	 */
	public static LatLng parserLatLng(String lat, String lng) {
		try {
			double latitude = Double.valueOf(lat);
			double longitude = Double.valueOf(lng);
			LatLng latLng = new LatLng(latitude, longitude);
			return latLng;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isLatLngValid(LatLng latLng) {
		// Only strictly positive latitude and longitude pass, so points on the equator or the
		// prime meridian, or in southern or western hemispheres, are treated as invalid; a null
		// LatLng throws.
		return latLng.latitude > 0 && latLng.longitude > 0;
	}

	public static MapStatus getDefaultMapStatus() {
		MapStatus.Builder builder = new MapStatus.Builder();
		// Sets only the zoom; the map keeps its own centre.
		builder.zoom(19);
		return builder.build();
	}

	/**
	 * Marker data passed to the draw methods: tag goes into the Bundle under "index" and remark
	 * under "remark" when drawn by drawMarkers.
	 */
	public static class BiaduMapMarker implements Serializable {
		private LatLng latLng;
		private int icon;
		private String title;
		private int tag;
		private String remark;

		public BiaduMapMarker(LatLng latLng, int icon, String title) {
			this.latLng = latLng;
			this.icon = icon;
			this.title = title;
		}

		public BiaduMapMarker(LatLng latLng, int icon, String title, int tag) {
			this.latLng = latLng;
			this.icon = icon;
			this.title = title;
			this.tag = tag;
		}

		public BiaduMapMarker(LatLng latLng, int icon, String title, int tag,String remark) {
			this.latLng = latLng;
			this.icon = icon;
			this.title = title;
			this.tag = tag;
			this.remark = remark;
		}

		public LatLng getLatLng() {
			return latLng;
		}

		public void setLatLng(LatLng latLng) {
			this.latLng = latLng;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
