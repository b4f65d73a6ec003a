package tr.gov.mirorio.ebamobil.View.CustomView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import tr.gov.mirorio.hesap.R;

/**
 * This is a slider with a description TextView.
 */
public class CustomSliderView extends BaseSliderView {

    public CustomSliderView(Context context) {
        super(context);
        // The home page puts each slide's link into its bundle, so every slide starts with one.
        bundle(new Bundle());
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the root's layout params are not applied until the slider
        // attaches the returned view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_text,null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description_headline);
        description.setText(getDescription());
        // Binds the base slider's click handling and loads the image into target; the description
        // is set first so it shows while the image loads.
        bindEventAndShow(v,target);
        return v;
    }
}
