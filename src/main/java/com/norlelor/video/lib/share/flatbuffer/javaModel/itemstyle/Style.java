/*
 * Plain holder for one element's style, filled by ItemMapParser through reflection: each public
 * field is found by its name in STYLE_FIELDS and set with the reader for its type. Renaming a
 * field or changing its type therefore breaks parsing, while the order of the declarations here
 * does not matter. Fields the data lacks stay 0, 0f or null.
 */
package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

/**
 * The style of one element of an item layout: size, margins and paddings (in design pixels),
 * visibility and placement, its drawables or text and, for a text, its background, font and
 * marquee.
 */
public class Style {
    public short w;
    public short h;
    public short mg_l;
    public short mg_t;
    public short mg_r;
    public short mg_b;
    public short pd_l;
    public short pd_t;
    public short pd_r;
    public short pd_b;
    public short visible;
    public short clip_padding;
    public short clip_type;
    public short gravity;
    public short scale_type;
    public String value;
    public String focus_value;
    public String default_value;
    public short bg_w;
    public short bg_h;
    public short bg_pd_l;
    public short bg_pd_t;
    public short bg_pd_r;
    public short bg_pd_b;
    public short bg_mg_l;
    public short bg_mg_t;
    public short bg_mg_r;
    public short bg_mg_b;
    public short font_size;
    public short line_space;
    public short marq_text_space;
    public short shadow_dx;
    public short shadow_dy;
    public String bg_value;
    public String bg_focus_value;
    public String font_color;
    public String focus_font_color;
    public String shadow_color;
    public short bg_visible;
    public short bg_scale_type;
    public short bg_clip_padding;
    public short bg_gravity;
    public String text;
    public String default_text;
    public short title_type;
    public String font;
    public short lines;
    public short ellipsize;
    public float skew_x;
    public float shadow_radius;
    public short marq_delay;
    public short marq_speed;

    @Override
    public String toString() {
        // Only size, value and text are printed, so two styles that differ in other fields print
        // the same.
        return "Style [w=" + w + ", h=" + h + ", value=" + value + ", text=" + text + "]";
    }
}
