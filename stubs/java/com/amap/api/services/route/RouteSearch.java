package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap route SDK's planner: it has no road network, so a driving query is
 * answered on the main looper, through the listener, with one path straight from the start to
 * the end.
 */
public class RouteSearch {

	public interface OnRouteSearchListener {
		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	/**
	 * The stand-in planner reads only the start and end; mode, passed points and avoided areas
	 * and roads are taken and not used.
	 */
	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
				List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		List<DrivePath> paths = new ArrayList<DrivePath>();
		paths.add(new DrivePath(new ArrayList<LatLonPoint>()));
		final DriveRouteResult result = new DriveRouteResult(query.getFromAndTo().getFrom(),
				query.getFromAndTo().getTo(), paths);
		final OnRouteSearchListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onDriveRouteSearched(result, 0);
				}
			}
		});
	}
}
