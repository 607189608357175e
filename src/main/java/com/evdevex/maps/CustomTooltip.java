/*
 * Draws a white rounded tooltip box with a small triangular pointer and the message text onto a
 * canvas, near an anchor point. DrawTooltip shifts the anchor up by 35 and measures the text. It
 * then tests the anchor against the width and height fields to pick a placement: the box opens to
 * the right, opens to the left, or is pushed below the anchor when it is near the top. Each
 * placement draws the box, then the pointer, then the text, so the text lands on top.
 */
package com.evdevex.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

class CustomTooltip {
    /**
     * Read by the placement tests in DrawTooltip, which compare them with the shifted anchor; both
     * are zero until assigned.
     */
    float width,height;

    /**
     * The anchor is changed in place, so a caller that reuses the same PointF sees the 35 shift
     * and the branch offsets. If no test passes, nothing is drawn: for example, with y at 10 or
     * less after the shift and width between x+20+textWidth and x+60+textWidth, every branch
     * fails.
     */
    void DrawTooltip(Canvas canvas, PointF location, String message)
    {
        location.y=location.y-35;
        Paint myPaint = new Paint();
        Paint myTextPaint = new Paint();
        Paint boxPaint=new Paint();
        Paint pointerPaint=new Paint();
        // Height of the box path; the straight side edges are this minus two corner radii, which
        // is 35 here.
        float tooltipheight=(float) 55.0;
        float radius=(float) 10.0;
        myTextPaint.setAntiAlias(true);
        boxPaint.setColor(Color.WHITE);
        pointerPaint.setColor(Color.WHITE);
        myTextPaint.setColor(Color.BLACK);
        myTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        Path p=new Path();
        Path toolTip=new Path();
        myTextPaint.setTextSize(15);
        // Measured at the text size of 15 it is drawn with, then padded by 10.
        float textWidth=myTextPaint.measureText(message);
        textWidth=textWidth+10;
        boxPaint.setColor(Color.WHITE);

         // Room on the right and y above 10 (y+45 > 55): the box opens rightward. After the
         // adjustments below, the path spans from x to x+textWidth+40 and from y-10 to y+45.
         // Example: a message measuring 80 gives textWidth 90, reduced to 70, so the box is 110
         // wide.
         if (width > location.x+20 + textWidth && location.y+45 > tooltipheight) {
            textWidth = textWidth - 20;
            location.x = location.x - 10;
            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo(0, -radius, radius, -radius);
            toolTip.rLineTo(textWidth + (2 * radius), 0);
            toolTip.rQuadTo(radius, 0, radius, radius);
            toolTip.rLineTo(0, tooltipheight - (2 * radius));
            toolTip.rQuadTo(0, radius, -radius, radius);
            toolTip.rLineTo(-(textWidth + (2 * radius)), 0);
            toolTip.rQuadTo(-radius, 0, -radius, -radius);
            toolTip.rLineTo(0, -(tooltipheight - (2 * radius)));
            // The pointer hangs from the bottom edge at y+45, with its tip 15 lower at x+10 and
            // its base running to x+22.
            p.moveTo(location.x + 10, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y + (tooltipheight - radius) + 15);
            p.lineTo(location.x + 22, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y + (tooltipheight - radius));
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p, pointerPaint);
            p.close();
            toolTip.close();
            canvas.drawText("" + message, location.x + 10, location.y + tooltipheight / 2, myTextPaint);

        }
        else if(width < location.x + 60+ textWidth  && location.y > tooltipheight)
        {
            // Too little room on the right and y above 55: the box opens leftward as a mirror of
            // the first path. With 15 added, the box spans x-textWidth to x, and the pointer sits
            // between x-10 and x-22.
            location.x = location.x -0;
            location.y = location.y - 10;
            textWidth = textWidth + 15;
            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo(0, -radius, -radius, -radius);
            toolTip.rLineTo( -(textWidth - (2 * radius)),0);
            toolTip.rQuadTo( -radius, 0, -radius, radius);
            toolTip.rLineTo(0, tooltipheight - (2 * radius));
            toolTip.rQuadTo( 0, radius, radius, radius);
            toolTip.rLineTo(textWidth - (2 * radius),0 );
            toolTip.rQuadTo( radius,0, radius, -radius);
            toolTip.rLineTo(0, -(tooltipheight - (2 * radius)));
            p.moveTo(location.x -10, location.y + (tooltipheight - radius));
            p.lineTo(location.x -10, location.y + (tooltipheight - radius) + 15);
            p.lineTo(location.x -22, location.y + (tooltipheight - radius));
            p.lineTo(location.x -10, location.y + (tooltipheight - radius));
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p, pointerPaint);
            p.close();
            toolTip.close();
            // The text starts 5 inside the box's left edge.
            canvas.drawText("" + message, location.x - textWidth+5, location.y + tooltipheight / 2, myTextPaint);
        }
        else if (width < location.x + textWidth && height < location.y + tooltipheight) {
            // This test runs only after the previous one failed. Since width < x+textWidth also
            // makes width < x+60+textWidth true, y must be 55 or less here. The box opens leftward
            // again, set 40 further left.
            location.x = location.x - 40;
            location.y = location.y - 10;
            textWidth = textWidth +10;
            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo(0, -radius, -radius, -radius);
            toolTip.rLineTo( -(textWidth - (2 * radius)),0);
            toolTip.rQuadTo( -radius, 0, -radius, radius);
            toolTip.rLineTo(0, tooltipheight - (2 * radius));
            toolTip.rQuadTo( 0, radius, radius, radius);
            toolTip.rLineTo(textWidth - (2 * radius),0 );
            toolTip.rQuadTo( radius,0, radius, -radius);
            toolTip.rLineTo(0, -(tooltipheight - (2 * radius)));
            p.moveTo(location.x -10, location.y + (tooltipheight - radius));
            p.lineTo(location.x -10, location.y + (tooltipheight - radius) + 15);
            p.lineTo(location.x -22, location.y + (tooltipheight - radius));
            p.lineTo(location.x -10, location.y + (tooltipheight - radius));
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p, pointerPaint);
            p.close();
            toolTip.close();
            canvas.drawText("" + message, location.x - textWidth+5, location.y + tooltipheight / 2, myTextPaint);
        }
        else if(width >   location.x+20 + textWidth && location.y > tooltipheight)
        {

            textWidth = textWidth - 5;
            location.y = location.y + 70;

            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo( 0, -radius, radius, -radius);
             toolTip.rLineTo(textWidth + (2 * radius), 0);
             toolTip.rQuadTo( radius, 0, radius, radius);
             toolTip.rLineTo( 0, tooltipheight - (2 * radius));
            toolTip.rQuadTo( 0, radius, -radius, radius);
            toolTip.rLineTo( -(textWidth + (2 * radius)), 0);
            toolTip.rQuadTo( -radius, 0, -radius, -radius);
            toolTip.rLineTo( 0, -(tooltipheight - (2 * radius)));
            p.moveTo(location.x + 10, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y + (tooltipheight - radius) + 15);
            p.lineTo(location.x + 22, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y + (tooltipheight - radius));
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p, pointerPaint);
            p.close();
            toolTip.close();
            canvas.drawText("" + message, location.x + 10, location.y +tooltipheight / 2, myTextPaint);
        }

        else if(width<  location.x + 20 + textWidth && location.y<tooltipheight)
        {
            // Near the top with no room on the right: the box moves 93 down and 165 left. The
            // pointer points up, with its base at the start height and its tip 25 above, 15 above
            // the box's top edge.
            location.y = location.y+ 93;
            location.x = location.x-165;
            textWidth = textWidth - 5;

            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo( 0, -radius, radius, -radius);

            toolTip.rLineTo(textWidth + (2 * radius), 0);
            toolTip.rQuadTo( radius, 0, radius, radius);

            toolTip.rLineTo( 0, tooltipheight - (2 * radius));
            toolTip.rQuadTo( 0, radius, -radius,radius);
            toolTip.rLineTo( -(textWidth + (2 * radius)), 0);
            toolTip.rQuadTo( -radius, 0, -radius, -radius);
            toolTip.rLineTo( 0, -(tooltipheight - (2 * radius)));
            p.moveTo(location.x +textWidth+ 10, location.y );
            p.lineTo(location.x +textWidth+ 10, location.y - 25);
            p.lineTo(location.x + 22 + textWidth, location.y );
            p.lineTo(location.x + 10+textWidth, location.y);
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p,pointerPaint );
            p.close();
            toolTip.close();
            canvas.drawText("" + message, location.x +10,location.y+ tooltipheight / 2, myTextPaint);
        }
        else if((location.y<tooltipheight && location.x + 60 + textWidth< width))
        {

            // y is 10 or less here, because a larger y with this much room on the right is taken
            // by the first placement. The box is 50 tall and sits 90 below and 45 to the right of
            // the anchor.
            tooltipheight=tooltipheight-5;
        textWidth = textWidth -  20;
            location.y = location.y + 90;
            location.x=location.x+45;


            toolTip.moveTo(location.x, location.y);
            toolTip.rQuadTo( 0, -radius, radius, -radius);
            toolTip.rLineTo(textWidth + (2 * radius), 0);
            toolTip.rQuadTo( radius, 0, radius, radius);
            toolTip.rLineTo(0, tooltipheight - (2 * radius));
            toolTip.rQuadTo(0, radius, -radius, radius);
            toolTip.rLineTo( -(textWidth + (2 * radius)), 0);
            toolTip.rQuadTo( -radius, 0, -radius, -radius);
            toolTip.rLineTo(0, -(tooltipheight - (2 * radius)));
            p.moveTo(location.x + 10, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y + (tooltipheight - radius) + 15);
            p.lineTo(location.x + 22, location.y + (tooltipheight - radius));
            p.lineTo(location.x + 10, location.y+ (tooltipheight - radius) );
            canvas.drawPath(toolTip, boxPaint);
            canvas.drawPath(p, pointerPaint);
            p.close();
            toolTip.close();
            canvas.drawText("" + message, location.x + 10, location.y+tooltipheight / 2, myTextPaint);
        }
    }


}
