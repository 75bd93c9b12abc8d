package com.fenvozo.digestplus;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.branenia.library.BraneNiaAdapter;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.RelatedContent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

/**
 * Hosts the section detail fragment and a drawer that lists the sections of one digest. The digest
 * is chosen by the TYPE extra. In two-pane mode the activity also shows documents beside the
 * detail.
 */
public class SectionDetailActivity extends DigestActivity implements SectionDetailFragment.Callbacks {

    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;
    /**
     * Intent extra key that holds a DigestType name. When the value is missing, the digest stays
     * Full.
     */
    public static String TYPE = "type";

    /**
     * Index of the selected section in the drawer list, or -1 when none is chosen. It is kept
     * across recreation under the "section" key.
     */
    private int mSection;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private BraneNiaListFragment<Book> mDrawerFragment;
    private Bundle bundle;
    private SectionDetailFragment mSectionDetailFragment;
    protected DigestType mDigestType = DigestType.Full;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_detail);

        bundle = new Bundle();
        mSection = savedInstanceState != null ? savedInstanceState.getInt("section", -1) : -1;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close) {
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Fragments are created only on first launch. Both are retained across rotation, and both
        // are named classes the fragment manager re-creates after a process restore, so on
        // recreation they are looked up by container id instead.
        if (savedInstanceState == null) {
            mSectionDetailFragment = new SectionDetailFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mSectionDetailFragment).commit();

            mDrawerFragment = new SectionListFragment();

            mDrawerFragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.drawer, mDrawerFragment).commit();
        } else {
            mSectionDetailFragment = (SectionDetailFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);

            mDrawerFragment = (BraneNiaListFragment<Book>) getSupportFragmentManager().findFragmentById(R.id.drawer);
        }

        // Set on every creation, so a retained or re-created list reports its loads to this host.
        mDrawerFragment.setOnLoadListener(new BraneNiaListFragment.OnLoadListener<Book>() {

            @Override
            public void onLoad(
                    List<Book> items) {
                // After a load, the saved section is reselected if it is still in range.
                // Otherwise the first section is set directly on the fragment, so no tap event
                // is sent and the two-pane container is left alone. An empty list shows
                // nothing.
                if (mSection > -1 && items.size() > mSection) {
                    setBook(items.get(mSection));
                } else if (items.size() > 0) {
                    mSectionDetailFragment.setBook(items.get(0));
                }
            }

        });

        if (findViewById(R.id.item_detail_container) != null) {
            // The detail container view is present only in the large-screen
            // layouts. If this view is present, then the activity should be
            // in two-pane mode.
            mTwoPane = true;
        }

        // The fragment reads this flag for its list choice mode and for how it opens PDFs.
        mSectionDetailFragment.setTwoPane(mTwoPane);

        mDigestType = getType();

        // The query scope decides which books the drawer loads. The desc text is what the detail
        // fragment shows for the digest-wide entries.
        if (DigestType.Full.equals(mDigestType)) {
            setTitle(R.string.title_full_digest);
            mDrawerFragment.setQueryScope("get_full_digest_and_sections");
            bundle.putString("desc", getString(R.string.full_digest_desc));
        } else if (DigestType.Supplemental.equals(mDigestType)) {
            setTitle(R.string.title_supplemental_digest);
            mDrawerFragment.setQueryScope("get_supp_and_sections");
            bundle.putString("desc", getString(R.string.supplemental_digest_desc));
        }


        // On first creation the fragment's arguments become this same bundle; drawer taps write
        // the sectionName into the fragment's arguments. On recreation only the current desc is
        // merged into the restored arguments.
        if (mSectionDetailFragment.getArguments() == null) {
            mSectionDetailFragment.setArguments(bundle);
        }
        mSectionDetailFragment.getArguments().putAll(bundle);

        // The drawer opens on every creation, including after rotation.
        mDrawerLayout.openDrawer(findViewById(R.id.left_drawer));
    }

    /**
     * Returns the digest type from the TYPE extra. Without extras or a TYPE value, valueOf(null)
     * throws NullPointerException and Full is kept.
     */
    private DigestType getType() {
        DigestType type = DigestType.Full;
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            try {
                type = DigestType.valueOf(extras.getString(TYPE));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return type;
    }

    @Override
    public void onSaveInstanceState(
            Bundle state) {

        if (mTwoPane && getSupportFragmentManager().findFragmentById(R.id.item_detail_container) != null) {
            // Remove detail if it is there so it does not attempt to recreate
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment details = fm.findFragmentById(R.id.item_detail_container);
            ft.remove(details);
            ft.commit();

        }

        super.onSaveInstanceState(state);
        // The section index is read back in onCreate, with -1 as the default.
        state.putInt("section", mSection);
    }

    /**
     * Shows a section. It updates the detail fragment, clears any previous document in two-pane
     * mode, closes the drawer and logs a tap with the book name.
     */
    private void setBook(
            Book book) {
        mSectionDetailFragment.setBook(book);

        if (mTwoPane) {
            // The commit throws IllegalStateException once state has been saved. The section still
            // changes, but the container keeps its old content.
            try {
                // Clear the PDF container in the event a prior file was there.
                getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container, new Fragment()).commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mDrawerLayout.closeDrawers();

        EasyTracker.getInstance(getContext()).send(MapBuilder
                .createEvent("Tap", // Event category (required)
                        "sectionRowTapped", // Event action (required)
                        book.getName(), // Event label
                        null) // Event value
                .build());
    }

    @Override
    protected void onPostCreate(
            Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(
            Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (mDrawerToggle != null) mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(
            MenuItem item) {
        // The drawer toggle handles the home button first. Otherwise search opens SearchActivity
        // and logs the digest type.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            boolean result = true;

            switch (item.getItemId()) {
            case R.id.search:
                startActivity(new Intent(getContext(), SearchActivity.class));

                EasyTracker.getInstance(getContext()).send(MapBuilder
                        .createEvent("Tap", // Event category (required)
                                "searchTapped", // Event action (required)
                                mDigestType.name(), // Event label
                                null) // Event value
                        .build());

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
            }

            return result;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(
            Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.digest_menu, menu);
        return true;
    }

    @Override
    public void onItemSelected(
            RelatedContent item) {
        // Related content is wrapped as a Document so both callbacks open files the same way.
        onItemSelected(new Document(item));
    }

    @Override
    public void onItemSelected(
            Document item) {
        // In two-pane mode the fragment manager, detail fragment and cache view are also passed to
        // openPDF.
        if (mTwoPane) {
            PDFDownloader.openPDF(getContext(), item, getSupportFragmentManager(), mSectionDetailFragment, findViewById(R.id.cache));
        } else {
            PDFDownloader.openPDF(getContext(), item);
        }
    }

    /**
     * The drawer's list of sections. It outlives rotation and is re-created by class name after a
     * process restore, so it hands each pick to its current host.
     */
    public static class SectionListFragment extends BraneNiaListFragment<Book> {

        @Override
        protected BraneNiaAdapter<Book> createAdapter(
                List<Book> items) {
            return ((SectionDetailActivity) getActivity()).new SectionAdapter(getContext(), items);
        }

        @Override
        protected void onItemSelected(
                Book item) {
            SectionDetailActivity activity = (SectionDetailActivity) getActivity();
            // Records the tapped book's position so it survives recreation. Also records
            // its name so the related content list can switch the detail layout.
            for (int i = 0; i < getList().size(); i++) {
                Book b = getList().get(i);
                if (b.equals(item)) {
                    activity.mSection = i;
                    activity.mSectionDetailFragment.getArguments().putString("sectionName", item.getName());
                    break;
                }
            }

            activity.setBook(item);
            activity.mDrawerLayout.closeDrawers();
        }

        @Override
        protected Class<Book> getClazz() {
            return Book.class;
        }

    }

    /**
     * Class for displaying digest sections in a ListView.
     */
    public class SectionAdapter extends BraneNiaAdapter<Book> {

        public SectionAdapter(Context context,
                List<Book> objects) {
            super(context, objects);
        }

        @Override
        public void updateView(View convertView,
                Book object) {
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(object.getName());
            tv.setTextColor(getResources().getColor(R.color.white));
            // Drops the "Section " prefix (8 characters) or the "Supp " prefix (5 characters), so
            // "Section 12" shows as "12". Other names show unchanged.
            if (object.getName().startsWith("Section ")) {
                tv.setText(object.getName().substring(8));
            }
            if (object.getName().startsWith("Supp ")) {
                tv.setText(object.getName().substring(5));
            }
            // 5 dp converted to pixels for the current screen density.
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        }

        @Override
        public View inflateView() {
            return View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }
    }

    public enum DigestType {
        Full, Supplemental
    }

}
