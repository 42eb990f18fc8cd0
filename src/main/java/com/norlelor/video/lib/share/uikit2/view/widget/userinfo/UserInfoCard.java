/*
 * Describes a card with one row that holds a single VIP info item. parserItems lets the base class
 * parse the model first, then binds the item to this card and sizes it from the model's body
 * height. getItems and getAllLine report that one item on one line, and the block layout is a
 * SingleRowLayout with an offset of 1.
 */
package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import com.norlelor.video.albumlist.layout.RowLayoutBase;
import com.norlelor.video.albumlist.layout.SingleRowLayout;
import com.norlelor.video.lib.share.uikit2.card.Card;
import com.norlelor.video.lib.share.uikit2.item.BaseCardItem;
import com.norlelor.video.lib.share.uikit2.item.VipInfoItem;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;

import java.util.Collections;
import java.util.List;

public class UserInfoCard extends Card
{
  private VipInfoItem infoItem = new VipInfoItem();

  @Override
  public RowLayoutBase createBlockLayout() {
    return newBlockLayout();
  }

  @Override
  public void onUpdateBlockLayout(RowLayoutBase rowLayoutBase)
  {
    // Assumes the layout passed in came from createBlockLayout; any other RowLayoutBase subtype
    // throws ClassCastException here.
    configureBlockLayout((SingleRowLayout)rowLayoutBase);
  }

  @Override
  public void parserItems(CardInfoModel cardInfoModel)
  {
    super.parserItems(cardInfoModel);
    if (this.infoItem == null) {
      this.infoItem = new VipInfoItem();
    }
    this.infoItem.setCard(this);
    this.infoItem.setHeight(cardInfoModel.getBodyH());
    this.infoItem.setWidth(cardInfoModel.getBodyH());
  }

  @Override
  public int getAllLine()
  {
    return 1;
  }

  @Override
  public List<BaseCardItem> getItems()
  {
    // Returns an immutable one-element list, so callers cannot add or remove items; the same item
    // instance comes back on every call.
    return Collections.singletonList(this.infoItem);
  }

  public SingleRowLayout newBlockLayout()
  {
    return new SingleRowLayout();
  }

  public void configureBlockLayout(SingleRowLayout singleRowLayout)
  {
    singleRowLayout.setOffset(1);
  }
}
