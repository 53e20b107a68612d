/*
 * Pages through a list of photos, one fragment per photo, using FragmentStatePagerAdapter so pages
 * far from the current one can be destroyed and rebuilt. Each fragment gets its photo through its
 * arguments bundle and reads it back in onCreate. Once its view exists, it loads the gallery-size
 * URL with Picasso. The progress wheel is hidden when the load ends either way, and a toast is
 * shown on failure.
 */
package pl.pelneno.pelneno.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Photo;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * Kept as passed, not copied; getCount and getItem read it directly.
     */
    private List<Photo> mItems;

    public GalleryPagerAdapter( Context context, FragmentManager fm, List<Photo> items ) {
        super( fm );
        mContext = context;
        mItems = items;
    }

    @Override
    public Fragment getItem( int position ) {
        return GalleryItemFragment.newInstance( mContext, mItems.get( position ) );
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public static class GalleryItemFragment extends Fragment {

        private static final String ARG_GALLERY_ITEM = "ARG_GALLERY_ITEM";

        @InjectView(R.id.gallery_imgPhoto)
        ImageView imgPhoto;
        @InjectView(R.id.gallery_Progress)
        ProgressWheel progressWheel;

        private Photo mPhoto;

        public static Fragment newInstance( Context context, Photo photo ) {
            Bundle args = new Bundle();
            args.putParcelable( ARG_GALLERY_ITEM, Parcels.wrap( photo ) );
            // Passing the photo as an argument lets the framework rebuild the fragment with the
            // same photo after it is destroyed, because recreated fragments get their arguments
            // back.
            return Fragment.instantiate( context, GalleryItemFragment.class.getName(), args );
        }

        @Override
        public void onCreate( Bundle savedInstanceState ) {
            super.onCreate( savedInstanceState );
            // Expects the arguments set by newInstance; a fragment created without them has
            // nothing to read here.
            mPhoto = Parcels.unwrap( getArguments().getParcelable( ARG_GALLERY_ITEM ) );
        }

        @Override
        public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
            return inflater.inflate( R.layout.fragment_gallery_photo, container, false );
        }

        @Override
        public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
            super.onViewCreated( view, savedInstanceState );
            // Injection must come before the load below, which uses imgPhoto and progressWheel.
            ButterKnife.inject( this, view );

            String photoUrl = mPhoto.getUrl( getActivity().getResources(), Photo.TYPE_GALLERY );
            // fit and centerInside scale the image to the view's size while keeping all of it
            // visible.
            Picasso.with( getActivity() )
                    .load( photoUrl )
                    .fit()
                    .centerInside()
                    .into( imgPhoto, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressWheel.setVisibility( View.GONE );
                        }

                        @Override
                        public void onError() {
                            progressWheel.setVisibility( View.GONE );
                            // The load can end after the fragment has left its activity, and a
                            // toast needs a context.
                            if ( getActivity() != null )
                                Toast.makeText( getActivity(), R.string.toast_gallery_item_error, Toast.LENGTH_LONG ).show();
                        }
                    } );
        }

    }
}
