/*
 * Shows the details of one Book: a PDF button with its cached state, the file size, the published
 * date, a collapsible description, and a child list of related content loaded by the book's object
 * id. The host must be a SectionDetailActivity. It pushes a book through setBook, which calls
 * notifyDataChanged to rebind every view and re-query the child list. Picks from the PDF button go
 * straight to PDFDownloader, and picks from the related list go to the host through Callbacks. The
 * arguments supplied by the host carry "desc" and, after a drawer pick, "sectionName"; these
 * decide whether the PDF block or the plain description is shown.
 */
package com.fenvozo.digestplus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branenia.library.BraneNiaAdapter;
import com.branenia.library.BraneNiaFragment;
import com.branenia.library.BraneNiaListFragment;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.RelatedContent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A fragment representing a single Book detail screen. This fragment is
 * contained in a {@link SectionDetailActivity}.
 */
public class SectionDetailFragment extends BraneNiaFragment {

    /**
     * Bundle key for the checked row of the related list; it is written only when a row is
     * actually checked.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";

    /**
     * Book currently shown; it is null until the host calls setBook, and while null
     * notifyDataChanged only resets the title.
     */
    private Book mBook;
    /**
     * The host activity, set in onAttach; every related-content and document pick is forwarded to
     * it.
     */
    private Callbacks mCallbacks;

    private TextView mDocSize, mDocDate, mDocDesc, mDescFinal;
    private Button mPDF;
    private ImageView mIsCached;
    /**
     * Line limit of the description, toggled between 2 and Integer.MAX_VALUE by taps on the text
     * and reset to 2 on each book change.
     */
    private int mDocDescMaxLines = 2;
    private RelativeLayout llPDF;
    private LinearLayout llSize, llDate;

    /**
     * Set by the host through setTwoPane. When true, the related list uses single choice and the
     * PDF button stays selected while its PDF is shown.
     */
    private boolean mTwoPane;
    private BraneNiaListFragment<RelatedContent> mRelatedContentFragment;
    /**
     * Index of the checked related-content row, or INVALID_POSITION when no row is checked.
     */
    private int mActivatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onViewCreated(View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key is present only if a row was checked when state was saved, so nothing is
        // restored otherwise.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(
            Activity activity) {
        super.onAttach(activity);

        // The check is against SectionDetailActivity rather than Callbacks; that activity
        // implements Callbacks, so the cast below holds once this passes.
        if (!(activity instanceof SectionDetailActivity)) {
            throw new IllegalStateException("Activity must extend SectionDetailActivity.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onSaveInstanceState(
            Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivatedPosition != ListView.INVALID_POSITION) {
            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    @Override
    public void onActivityCreated(
            Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mTwoPane must already be set by setTwoPane here; the host calls it in its onCreate right
        // after creating the fragment.
        if (mTwoPane) {
            setActivateOnItemClick(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        notifyDataChanged();
    }

    public void setTwoPane(
            boolean twoPane) {
        mTwoPane = twoPane;
    }

    public void setActivateOnItemClick(
            boolean activateOnItemClick) {
        // An IllegalStateException from reaching the child list view is printed and ignored,
        // leaving the choice mode as it was.
        try {
            mRelatedContentFragment.getListView().setChoiceMode(
                    activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected void onItemSelected(
            RelatedContent item) {
        // Clears the PDF button's selected state so that only the tapped row looks active, then
        // forwards the pick and logs a tap event labelled with the item title.
        if (mTwoPane) {
            mPDF.setSelected(false); // Deselect when they click on related content in tablet view.
        }
        mCallbacks.onItemSelected(item);

        EasyTracker.getInstance(getContext()).send(MapBuilder
                .createEvent("Tap", // Event category (required)
                        "relatedContentPopupTapped", // Event action (required)
                        item.getTitle(), // Event label
                        null) // Event value
                .build());
    }

    protected void onItemSelected(
            Document item) {
        // Forwards a Document pick to the host with no analytics event.
        mCallbacks.onItemSelected(item);
    }

    public void setBook(
            Book book) {
        // Rebinds at once; a null book makes the action bar fall back to the activity title.
        mBook = book;
        notifyDataChanged();
    }

    public Book getBook() {
        return mBook;
    }

    /**
     * Rebinds the screen from mBook: it clears the selections, drops the old PDF handler and, when
     * both a book and an activity exist, fills every view and reloads the related list. It runs
     * from setBook and onResume, so the views found in inflateView must already exist.
     */
    public void notifyDataChanged() {
        final ActionBarActivity activity = (ActionBarActivity) getActivity();

        mPDF.setSelected(false); // Deselect when they change sections on tablet view.

        try {
            mRelatedContentFragment.getListView().clearChoices();
            mRelatedContentFragment.getListView().requestLayout();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Cleared first, so that with no book or no activity the button does nothing instead of
        // opening the previous book's PDF.
        mPDF.setOnClickListener(null);

        if (mBook != null && activity != null) {
            activity.getSupportActionBar().setTitle(mBook.getName());

            // Captured by the click listener, so each listener opens the book that was current
            // when it was bound.
            final Document pdfDoc = new Document(mBook);

            mPDF.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    if (mTwoPane) {
                        PDFDownloader.openPDF(getContext(), pdfDoc, activity.getSupportFragmentManager(), SectionDetailFragment.this, getActivity().findViewById(R.id.cache));
                    } else {
                        PDFDownloader.openPDF(getContext(), pdfDoc, false);
                    }

                    // In two-pane mode the related list's choices are cleared and the PDF button
                    // is marked selected, so the PDF reads as the active item.
                    if (mTwoPane) {
                        try {
                            mRelatedContentFragment.getListView().clearChoices();
                            mRelatedContentFragment.getListView().requestLayout();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        mPDF.setSelected(true);
                    }

                    EasyTracker.getInstance(getContext()).send(MapBuilder
                            .createEvent("Tap", // Event category (required)
                                    "interactivePDFTapped", // Event action (required)
                                    mBook.getBookType(), // Event label
                                    null) // Event value
                            .build());
                }
            });

            // The button reads "open" for any cached state other than DOESNT_EXIST and "preview"
            // otherwise; the icon below uses the same test.
            if (!PDFDownloader.fileCached(getContext(), pdfDoc).equals(PDFDownloader.Cached.DOESNT_EXIST)) {
                mPDF.setText(R.string.sections_label_open);
            } else {
                mPDF.setText(R.string.sections_label_preview);
            }

            int cachedIcon = !PDFDownloader.fileCached(getContext(), pdfDoc).equals(PDFDownloader.Cached.DOESNT_EXIST) ? R.drawable.small_checkmark_icon : R.drawable.checkmark_icon_gray;

            mIsCached.setImageResource(cachedIcon);
            mDocSize.setText(pdfDoc.getFileSize());

            // Formats as two-digit month, two-digit day and four-digit year, separated by slashes,
            // in the default locale.
            Format dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

            mDocDate.setText(dateFormat.format(pdfDoc.getPublishedDate()));

            mDocDesc.setText(pdfDoc.getMessage());
            mDocDesc.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(
                        View v) {
                    // At 2 lines a tap expands to unlimited lines with no ellipsis; at any other
                    // value it collapses back to 2 lines ending in an ellipsis.
                    if (mDocDescMaxLines == 2) {
                        mDocDescMaxLines = Integer.MAX_VALUE;

                        mDocDesc.setMaxLines(mDocDescMaxLines);
                        mDocDesc.setEllipsize(null);
                    } else {
                        mDocDescMaxLines = 2;

                        mDocDesc.setMaxLines(mDocDescMaxLines);
                        mDocDesc.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });

            // Reset so that each new book starts collapsed even if the previous description was
            // expanded.
            mDocDescMaxLines = 2;

            mDocDesc.setMaxLines(mDocDescMaxLines);
            mDocDesc.setEllipsize(TextUtils.TruncateAt.END);

            // Runs on each book change, whether or not the book has related items. For the two
            // named entries, the PDF block, size, date and short description are hidden, and the
            // desc argument is shown instead.
            if (getArguments().get("sectionName") != null) {
                if (getArguments().get("sectionName").equals("Full Digest 176") || getArguments().get("sectionName").equals("Supplemental and Obsolescense Digest 176")) {
                    llPDF.setVisibility(View.GONE);
                    llSize.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);

                    mDocDesc.setVisibility(View.GONE);
                    mDescFinal.setVisibility(View.VISIBLE);
                    mDescFinal.setText(getArguments().getString("desc"));

                } else {
                    // Any other section name brings back the PDF block and the short description,
                    // undoing an earlier hide.
                    llPDF.setVisibility(View.VISIBLE);
                    llSize.setVisibility(View.VISIBLE);
                    llDate.setVisibility(View.VISIBLE);

                    mDocDesc.setVisibility(View.VISIBLE);
                    mDescFinal.setVisibility(View.GONE);
                }
            } else {
                // With no sectionName yet, as on the first load before any drawer tap, only the
                // desc text is set and visibilities keep their current state.
                mDescFinal.setText(getArguments().getString("desc"));
            }

            // The related list is re-queried with this book's object id as parent_id, so it
            // reloads on every book change.
            String scope = "get_related_content_by_book_id";
            Map<String, String> params = new HashMap<String, String>();

            params.put("parent_id", mBook.getObjectId().stringify());

            mRelatedContentFragment.setQueryScope(scope, params);
        } else if (activity != null) {
            activity.getSupportActionBar().setTitle(activity.getTitle());
        }
    }

    private void setActivatedPosition(
            int position) {
        // Checks the given row or, for INVALID_POSITION, unchecks the previously activated one;
        // the position is recorded even if the list view could not be reached.
        try {
            if (position == ListView.INVALID_POSITION) {
                mRelatedContentFragment.getListView().setItemChecked(mActivatedPosition, false);
            } else {
                mRelatedContentFragment.getListView().setItemChecked(position, true);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        mActivatedPosition = position;
    }

    @Override
    protected View inflateView(
            Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.fragment_section_detail, null);

        // Keeps this instance across configuration changes; the host finds it again by container
        // id.
        setRetainInstance(true);

        llPDF = (RelativeLayout) rootView.findViewById(R.id.ll_pdf);
        llSize = (LinearLayout) rootView.findViewById(R.id.ll_fileSize);
        llDate = (LinearLayout) rootView.findViewById(R.id.ll_date);
        mPDF = (Button) rootView.findViewById(R.id.pdf);
        mIsCached = (ImageView) rootView.findViewById(R.id.is_cached);
        mDocSize = (TextView) rootView.findViewById(R.id.size);
        mDocDate = (TextView) rootView.findViewById(R.id.date);
        mDocDesc = (TextView) rootView.findViewById(R.id.description);
        mDescFinal = (TextView) rootView.findViewById(R.id.description_final);

        // The child list starts with a null query until a book supplies one; replace removes any
        // list already in that container rather than adding a second one.
        mRelatedContentFragment = new RelatedContentListFragment();

        mRelatedContentFragment.setQueryScope(new BraneNiaListFragment.Query(null));
        getChildFragmentManager().beginTransaction().replace(R.id.related_content, mRelatedContentFragment).commit();

        return rootView;
    }

    /**
     * The related content list. The child fragment manager re-creates it by class name after a
     * process restore, so it reaches this fragment as its parent.
     */
    public static class RelatedContentListFragment extends BraneNiaListFragment<RelatedContent> {

        @Override
        protected BraneNiaAdapter<RelatedContent> createAdapter(
                List<RelatedContent> items) {
            // The adapter is an inner class of the parent fragment, so it is built through
            // getParentFragment; the cast requires that this list is hosted only inside
            // SectionDetailFragment.
            return ((SectionDetailFragment) getParentFragment()).new RelatedContentAdapter(getContext(), items);
        }

        @Override
        protected void onItemSelected(
                RelatedContent item) {
            // Records the first entry equal to the pick as the checked row before forwarding. If
            // the list is null, nothing is checked but the pick is still forwarded.
            SectionDetailFragment parent = (SectionDetailFragment) getParentFragment();
            List<RelatedContent> items = getList();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    RelatedContent r = items.get(i);
                    if (r.equals(item)) {
                        parent.setActivatedPosition(i);
                        break;
                    }
                }
            }

            parent.onItemSelected(item);
        }

        @Override
        protected Class<RelatedContent> getClazz() {
            return RelatedContent.class;
        }

    }

    public class RelatedContentAdapter extends BraneNiaAdapter<RelatedContent> {

        public RelatedContentAdapter(Context context, List<RelatedContent> objects) {
            super(context, objects);
        }

        @Override
        public void updateView(View convertView, RelatedContent object) {
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(object.getTitle());

            // The left drawable shows the cached state, and the other three compound drawables of
            // the recycled row are kept as they were.
            int cachedIcon = !PDFDownloader.fileCached(getContext(), new Document(object)).equals(PDFDownloader.Cached.DOESNT_EXIST) ? R.drawable.small_checkmark_icon : R.drawable.checkmark_icon_gray;
            tv.setCompoundDrawablesWithIntrinsicBounds(cachedIcon == 0 ? null : getResources().getDrawable(cachedIcon), tv.getCompoundDrawables()[1], tv.getCompoundDrawables()[2], tv.getCompoundDrawables()[3]);
            // Converts 5dp to pixels for the screen density, for example 10 pixels at a density of
            // 2.0.
            tv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        }

        @Override
        public View inflateView() {
            return View.inflate(getContext(), android.R.layout.simple_list_item_1, null);
        }
    }

    /**
     * Implemented by SectionDetailActivity, which opens the chosen item's PDF; RelatedContent
     * picks arrive here through onItemSelected above.
     */
    public interface Callbacks {
        public void onItemSelected(RelatedContent content);

        public void onItemSelected(Document document);
    }
}
