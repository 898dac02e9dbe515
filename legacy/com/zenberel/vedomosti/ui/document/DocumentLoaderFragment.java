/*
 * Shows a progress indicator while an article is downloaded by URL, then replaces itself with a
 * DocumentFragment, or opens the URL in another app and goes back when no document arrives.
 * onResume starts the download only once; both download callbacks record the result and show it at
 * once only when the fragment is resumed, otherwise the next onResume shows it. downloadStarted
 * and downloadFinished together keep the download single and allow the delayed display.
 */
package com.zenberel.vedomosti.ui.document;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenberel.vedomosti.model.documents.Document;
import com.zenberel.vedomosti.model.documents.DocumentDownloadTask;
import com.zenberel.vedomosti.ui.BaseFragment;

import ru.vedomosti.android.R;

public class DocumentLoaderFragment extends BaseFragment implements DocumentDownloadTask.OnDocumentDownloadListener {
    private static final String FRAGMENT_ARGUMENT_DOCUMENT_URL = "FRAGMENT_ARGUMENT_DOCUMENT_URL";
    private static final String FRAGMENT_ARGUMENT_DOCUMENT_TITLE = "FRAGMENT_ARGUMENT_DOCUMENT_TITLE";

    private String url;
    /**
     * Set before the download starts so that later onResume calls never start another one.
     */
    private boolean downloadStarted;
    private View progressView;
    /**
     * Set by both callbacks; on failure document stays null, which showDocument treats as a failed
     * download.
     */
    private boolean downloadFinished;
    private Document document;

    public static DocumentLoaderFragment newInstance(String url, String documentTitle) {
        Bundle arguments = new Bundle();
        arguments.putString(FRAGMENT_ARGUMENT_DOCUMENT_URL, url);
        arguments.putString(FRAGMENT_ARGUMENT_DOCUMENT_TITLE, documentTitle);

        DocumentLoaderFragment instance = new DocumentLoaderFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so the fragment has to be built with newInstance.
        url = getArguments().getString(FRAGMENT_ARGUMENT_DOCUMENT_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(getResources().getColor(R.color.seashell_peach));
        progressView = LayoutInflater.from(getActivity()).inflate(R.layout.colored_progress_view, layout, false);
        layout.addView(progressView);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume starts the download; a later resume after it finished shows the result that
        // arrived while paused.
        if (!downloadStarted) {
            downloadStarted = true;
            DocumentDownloadTask.downloadDocument(url, this);
        } else {
            if (downloadFinished) {
                showDocument();
            }
        }
    }

    @Override
    public void onDocumentDownloadComplete(Document document) {
        downloadFinished = true;
        this.document = document;
        // When not resumed the result waits for onResume.
        if (isResumed()) {
            showDocument();
        }
    }

    @Override
    public void onDocumentDownloadFailed() {
        // document stays null, so showDocument falls back to the external app.
        downloadFinished = true;
        if (isResumed()) {
            showDocument();
        }
    }

    private void showDocument() {
        if (document != null) {
            getMainActivity().setLogoVisible(false);
            getMainActivity().replaceFragment(DocumentFragment.newInstance(document, true), false);
        } else {
            // Документ не загрузился - открываем ссылку во внешнем приложении
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getActivity().startActivity(i);
            getMainActivity().getNavigationManager().goBack();
        }
    }
}
