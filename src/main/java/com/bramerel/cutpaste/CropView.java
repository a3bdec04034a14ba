/*
 * Lets the user trace a closed outline over a bitmap with one finger, then saves the traced region
 * as a PNG with a transparent background. Touch events add points to a static list, and each frame
 * onDraw rebuilds the dashed path from that list and draws it over the bitmap. The outline closes
 * in one of two ways: a later point lands within 2 px of the first after at least 10 points, or
 * the finger lifts when there are more than 12 points. Either way tracing stops and a dialog asks
 * whether to save. Both dialog buttons call reset, which clears the points and turns tracing back
 * on.
 */
package com.bramerel.cutpaste;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CropView extends View implements View.OnTouchListener {

    private final Paint strokePaint;
    /**
     * Static, so all CropView instances share one list, and each constructor replaces it with an
     * empty one.
     */
    public static  List<Point> points;
    boolean started = false;
    Path path = new Path();
    int width, height,step=2;
    /**
     * Becomes false once the outline has closed, and onTouch then ignores new points until reset
     * sets it back to true.
     */
    boolean drawing = true;
    Point startPoint = null;
    Point lastPoint = null;
    Bitmap bitmap;
    Context context;
    public CropView(Context context,Bitmap bitmap) {
        super(context);
        this.context=context;
        this.bitmap=bitmap;
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{20, 30}, 0));
        strokePaint.setStrokeWidth(5);
        strokePaint.setColor(Color.WHITE);

        this.setOnTouchListener(this);
        points = new ArrayList<Point>();
        started = false;
    }

    /**
     * True when point lies strictly within 3 px of startPoint on both axes, which means at most 2
     * px off each way, and at least 10 points have been traced. The box is symmetric, so swapping
     * the two arguments gives the same answer. Example: with a start of (100,100), the point
     * (102,98) is near, but (103,100) is not.
     */
    private boolean isNearStart(Point point, Point startPoint) {
        final int s = 3;

        int lowerBoundx = startPoint.x - s;
        int lowerBoundy = startPoint.y - s;
        int upperBoundx = startPoint.x + s;
        int upperBoundy = startPoint.y + s;

        boolean isWithinX = lowerBoundx < point.x && point.x < upperBoundx;
        boolean isWithinY = lowerBoundy < point.y && point.y < upperBoundy;

        return isWithinX && isWithinY && points.size() >= 10;

    }

    private void showSaveDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        /*Here call the internal store image func and pass the path of image to the paste view ac. */
                        String outputimgurl=saveCroppedBitmap(bitmap);
                        // saveCroppedBitmap returns null when saving threw, and the paste screen
                        // is not opened then.
                        if (outputimgurl != null) {
                            /*Intent to the paste activity*/
                            Intent intentPasteActivity=new Intent(context,PasteActivity.class);
                            intentPasteActivity.putExtra("imagepath" ,outputimgurl);//Passing output image with path to next activity
                            context.startActivity(intentPasteActivity);
                        }
                        started=false;
                        reset();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        started=false;
                        reset();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // setCancelable(false) is applied to the dialog that show() returns, so the back key
        // cannot dismiss it and one of the two buttons always runs reset.
        builder.setMessage("Do you Want to save Crop image?").setPositiveButton("Ok", dialogClickListener)
                .setNegativeButton("Cancel", dialogClickListener).show().setCancelable(false);
    }


    /**
     * Returns the absolute path of the PNG, or shows a toast and returns null if any step throws.
     */
    public String saveCroppedBitmap(Bitmap bitmap) {
        Calendar calendar=Calendar.getInstance();
        String outputimgurl = null;
        try {
            Bitmap argbCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap finalBitmap = Bitmap.createBitmap(argbCopy.getWidth(), argbCopy.getHeight(), argbCopy.getConfig());
            Canvas canvas = new Canvas(finalBitmap);
            // The output bitmap has the copy's size, which equals the source's size, so x and y
            // come out as 0: a 400x300 source gives (400-400)/2 = 0.
            int x = (canvas.getWidth() - bitmap.getWidth()) / 2;
            int y = (canvas.getHeight() - bitmap.getHeight()) / 2;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, x, y, paint);
            // clear everything outside the traced path
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            // The path is in view coordinates, and since onMeasure sizes the view to the bitmap
            // and onDraw draws it at (0,0), those coordinates match bitmap pixels. CLEAR makes
            // every pixel outside the outline fully transparent, and the PNG keeps that alpha.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            String imagepath = Environment.getExternalStorageDirectory().toString() + "/CutPastePhoto"+ "/CutPhotos" +"/";
            File dir = new File(imagepath);
            // If the folders cannot be made, opening the stream below throws and the catch shows
            // the toast.
            if (!dir.isDirectory()) dir.mkdirs();
            File file = new File(imagepath,"cutPhoto"+calendar.get(Calendar.YEAR)+calendar.get(Calendar.MONTH)+"1"+calendar.get(Calendar.DATE)+"_"+calendar.get(Calendar.HOUR)+"."+calendar.get(Calendar.MINUTE)+"."+calendar.get(Calendar.SECOND)+"."+calendar.get(Calendar.MILLISECOND)+".png");
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
            // PNG is lossless, so compress ignores the quality value of 100.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            outputimgurl = file.getAbsolutePath();
        } catch (Exception e) {
            Toast.makeText(context, "Could not save the crop image", Toast.LENGTH_SHORT).show();
        }
        return outputimgurl;
    }


    /**
     * Clears the traced points and path and turns tracing back on. The dialog sets started to
     * false separately, so the next touch becomes the new start point.
     */
    public void reset() {
        path.reset();
        points.clear();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        drawing = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Bitmap argbCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.invalidate();
        canvas.drawBitmap(argbCopy, 0, 0, null);
        boolean firsttime=true;
        // The path is built anew from the points on every frame.
        path.reset();
        // Steps through the points two at a time. The first point starts the path with moveTo.
        // Each later even index that has a following point adds a quadratic curve, using it as the
        // control point and ending at the next point. A trailing even index adds a straight line.
        // With 5 points this gives moveTo p0, quadTo(p2, p3), lineTo p4, so p1 is not used.
        for (int i = 0; i < points.size() ; i = i+2) {
            Point point = points.get(i);
            if(firsttime){
                path.moveTo(point.x, point.y);
                firsttime=false;
            }
            else{
                if(i < points.size()-1){
                    Point next = points.get(i+1);
                    path.quadTo(point.x, point.y, next.x, next.y);
                } else {
                    lastPoint = points.get(i);
                    path.lineTo(point.x, point.y);
                }
            }

        }



        canvas.drawPath(path, strokePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = bitmap.getWidth();
        height = bitmap.getHeight();

          // Measures the view at exactly the bitmap's size, replacing whatever super chose from
          // the specs, so touch coordinates map one to one onto bitmap pixels.
          setMeasuredDimension(width, height);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();

        // While tracing, every down, move or up event adds a point. The very first point becomes
        // startPoint, and later points are checked against it. A near hit appends startPoint
        // itself so the path ends exactly where it began.
        if (drawing) {
            if(started) {
                if (isNearStart(startPoint, point)) {
                    points.add(startPoint);
                    drawing = false;
                    showSaveDialog();
                }
                else {
                    points.add(point);
                }
            } else
            {
                points.add(point);
            }


            if(!started)
            {
                startPoint = point;
                started = true;

            }
        }

        invalidate();
        // Lifting the finger also closes the outline by appending startPoint, once there are more
        // than 12 points. If the lift point was near the start, the branch above has already
        // closed it.
        if(event.getAction() == MotionEvent.ACTION_UP){
            lastPoint=point;
            if(drawing && points.size() > 12 &&!isNearStart(startPoint, lastPoint))
            {
                drawing = false;
                points.add(startPoint);

                showSaveDialog();
            }

        }
        // Returning true consumes the down event, which is needed for the move and up events to
        // follow.
        return true;
    }
}
