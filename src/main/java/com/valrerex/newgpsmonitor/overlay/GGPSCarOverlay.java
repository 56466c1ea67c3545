/*
 * Places one vehicle on a Google Maps MapView as an icon chosen by heading, with the car number
 * and speed drawn above it. The constructor sets the first position and icon from the initial
 * PointModel. chgStatus later takes a newer PointModel, recomputes both and pans the map there.
 * draw projects the stored GeoPoint to pixels on each redraw and keeps that point, which onTap
 * uses for its hit test, so taps are matched against where the icon was last drawn.
 */
package com.valrerex.newgpsmonitor.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.valrerex.newgpsmonitor.GoolgeMonterActivity;
import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.PointModel;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.Date;

/**
 * 车辆在地图上的大头针类
 */
public class GGPSCarOverlay extends Overlay {  
    /**
     * 大头针在地图上的经纬度
     */
    private GeoPoint geoPoint = null;
    /**
     * 大头针的图标
     */
    private Bitmap bitmap = null; 
    private MapView mapView = null;
    private PointModel carModel = null;
    private Resources resouses = null;
    private GoolgeMonterActivity monitorActivity = null;  
    /**
     * Pixel centre of the icon from the latest draw; null until draw has run once.
     */
    private Point point = null;
    Paint paint = new Paint();
    Paint paint_text = new Paint();
    /**
     * Latest update from chgStatus; while null, draw shows the speed from carModel instead.
     */
    private  PointModel pointModel = null;
    @Override
    public boolean onTap(GeoPoint arg0, MapView arg1) {
         Point mScreenCoords= mapView.getProjection().toPixels(arg0, null);
          if(null!=mScreenCoords && Math.abs(mScreenCoords.x-point.x)<=30 && Math.abs(mScreenCoords.y-point.y)<=30){ //非空判断
         System.out.println("1"+new Date().toGMTString());
         if(monitorActivity!=null)
         {
         System.out.println("1111111123315");
         }
          }
         return super.onTap(arg0, arg1);
       
         }
    public GGPSCarOverlay(PointModel carModel, GoolgeMonterActivity monitorActivity, MapView mapView, Resources resouses) {
        this.carModel = carModel; 
        this.resouses = resouses;
        this.mapView = mapView;
        this.monitorActivity = monitorActivity;
        
        // GeoPoint takes integer microdegrees with latitude first, so wy is used as latitude and
        // wx as longitude; "39.915" becomes 39915000.
        geoPoint = new GeoPoint((int) (Double.parseDouble(carModel.wy) * 1E6), (int) (Double.parseDouble(carModel.wx) * 1E6));
        // Rounds the heading to one of eight 45-degree sectors: 200 gives 4.44, rounds to 4, picks
        // n_4; 350 gives 7.78, rounds to 8, and % 8 folds it to 0. Direction must be an integer
        // string or parseInt throws; -30 gives -1, which matches no branch, so the bitmap stays as
        // it was.
        String Direction=""+Math.round(Integer.parseInt(carModel.Direction)/45.0)%8;
        if(Direction.equals("0"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_0);
        }else if(Direction.equals("1"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_1);
        }else if(Direction.equals("2"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_2);
        }else if(Direction.equals("3"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_3);
        }else if(Direction.equals("4"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_4);
        }else if(Direction.equals("5"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_5);
        }else if(Direction.equals("6"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_6);
        }
        else if(Direction.equals("7"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_7);
        }
    }
 
    /**
     * The shadow flag is not checked, so the shadow and normal passes draw the same labels and
     * icon.
     */
    @Override  
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	 paint_text.setTextSize(14);
     	paint_text.setColor(Color.BLUE);
        this.mapView = mapView;
        // 转换地理坐标的经纬度为屏幕上的点坐标
        if (geoPoint != null) {
        	 point = mapView.getProjection().toPixels(geoPoint, null);
          
            int b_height = bitmap.getHeight();
            int b_width = bitmap.getWidth(); 
             // Half the bitmap size is subtracted to centre the icon on the point; a 32x32 icon at
             // (100,200) is drawn from (84,184).
             int width=point.x-b_width/2;
             int height=point.y - b_height / 2;
            if(null!=pointModel)
            {
                // drawText takes the baseline as y, so the number and speed lines sit 18 and 5
                // pixels above the icon's top edge.
                canvas.drawText("车辆:"+carModel.CarNO, width, height-18, paint_text);
                canvas.drawText("速度:"+pointModel.Speed, width, height-5, paint_text);
                canvas.drawBitmap(bitmap, width, height,
                        paint);
            }
            else
            {
                canvas.drawText("车辆:"+carModel.CarNO, width, height-18, paint_text);
                canvas.drawText("速度:"+carModel.Speed, width, height-5, paint_text);
                      canvas.drawBitmap(bitmap, width, height,
                        paint);
            }
        }
        
    }
    
    /**
     * Stores the update and recomputes position and icon by the constructor's rules, then animates
     * the map to the new position using the mapView from the constructor or the latest draw.
     */
    public void chgStatus(PointModel pointmodel)
    {
        pointModel=pointmodel;
        geoPoint = new GeoPoint((int) (Double.parseDouble(pointmodel.wy) * 1E6), (int) (Double.parseDouble(pointmodel.wx) * 1E6));
        String Direction=""+Math.round(Integer.parseInt(pointmodel.Direction)/45.0)%8;
        if(Direction.equals("0"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_0);
        }else if(Direction.equals("1"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_1);
        }else if(Direction.equals("2"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_2);
        }else if(Direction.equals("3"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_3);
        }else if(Direction.equals("4"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_4);
        }else if(Direction.equals("5"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_5);
        }else if(Direction.equals("6"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_6);
        }
        else if(Direction.equals("7"))
        {
            bitmap = BitmapFactory.decodeResource(resouses, R.drawable.n_7);
        }
       
        MapController mapController = mapView.getController();  
        mapController.animateTo(geoPoint);
    }
    
    /**
     * Returns the model given at construction, not the latest update from chgStatus.
     */
    public PointModel getCarModel() {
        return carModel;
    }

    public GeoPoint getGeoPoint()
    {
    	return geoPoint;
    }

}
