/*
 * Screen that lists documents for conversion, reached through ARouter with an action code and
 * referral tags. initViews creates the view model, passes the action to both the adapter and the
 * view model, starts a background load, and then binds listeners. bindViewListeners mirrors the
 * view model's documents and isLoading LiveData into the RecyclerView adapter and the
 * swipe-refresh spinner. The toolbar buttons close the screen or open document search, and
 * pull-to-refresh reloads unless a load is already running. Activity results are forwarded to the
 * adapter, so a privilege flow that returns through this screen can resume a pending conversion.
 */
package com.ixveno.pdf.editor.ui.browse;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.entites.FileEntity;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.binding.AbstractConverterBinding;

import java.util.ArrayList;
import java.util.List;

import pdf.scanner.pro.R;

@Route(path = "/app_editor/browse/ConverterDocumentListActivity")
public class DocumentListActivity extends BaseActivity implements KSToolbar.OnLeftButtonClickListener, KSToolbar.OnRightButtonOneClickListener, KSwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned directly by DocumentListActivity$$ARouter$$Autowired from the same-named extras,
     * which is why the fields are public; they stay null if the launch supplies neither.
     */
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    private AbstractConverterBinding binding;
    private DocumentListViewModel viewModel;
    private DocumentListAdapter adapter;

    public static void launch(int action, String refer, String referDetail) {
        ARouter.getInstance().build("/app_editor/browse/ConverterDocumentListActivity")
                .withInt("action", action)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_document_list);
    }

    @Override
    protected void initViews() {
        viewModel = ViewModelProviders.of(this).get(DocumentListViewModel.class);
        binding.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The default of 2 matches the view model's own default. The adapter reacts to taps only
        // for actions 2 and 5, and the view model loads a different file set for 5.
        int action = getIntent().getIntExtra("action", 2);
        adapter = new DocumentListAdapter(this, action);
        adapter.getReportInfo().setRefer(refer);
        adapter.getReportInfo().setPage("file_list");
        adapter.getReportInfo().setReferDetail(referDetail);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        viewModel.setAction(action);
        // This is the initial load; isLoading is still unset at this point, so it always starts
        // one.
        viewModel.refreshIfIdle();
        bindViewListeners();
    }

    private void bindViewListeners() {
        binding.toolbar.setOnLeftButtonClickListener(this);
        binding.toolbar.setOnRightButtonOneClickListener(this);
        binding.refreshLayout.setOnRefreshListener(this);
        viewModel.documents.observe(this, new Observer<List<FileEntity>>() {
            @Override
            public void onChanged(List<FileEntity> fileEntities) {
                // Keeps the observer inert if the RecyclerView no longer holds a
                // DocumentListAdapter.
                if (!(binding.recyclerView.getAdapter() instanceof DocumentListAdapter)) {
                    return;
                }
                // The view model always posts a non-null list, so null only appears here if
                // another caller sets it.
                if (fileEntities == null) {
                    return;
                }
                // The adapter gets its own copy of the list rather than the LiveData's list.
                ArrayList copy = new ArrayList<>(fileEntities);
                DocumentListAdapter adapter = (DocumentListAdapter) binding.recyclerView.getAdapter();
                adapter.updateData(99, copy);
                adapter.notifyDataSetChanged();
            }
        });
        viewModel.isLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null value, before any load has posted, shows no spinner.
                binding.refreshLayout.setRefreshing(aBoolean != null && aBoolean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_skip:
                finish();
                break;
            case R.id.button_one:
                // Search receives the action held by the view model and the same referral tags,
                // under the "Convert" label.
                SearchDocumentActivity.launch(0, viewModel.action, "Convert", refer, referDetail);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is in flight; the spinner stays on regardless, because isLoading
        // remains true until that load posts false.
        viewModel.refreshIfIdle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // adapter is null until initViews has run.
        if (adapter != null) {
            adapter.forwardActivityResult(requestCode, resultCode);
        }
    }
}
