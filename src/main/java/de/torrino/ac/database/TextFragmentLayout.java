/*
 * Gathers what a leader's block content renders: the block resolved from its block reference, the
 * source fragments that have an attribute entity, and the text style. create returns null when
 * layout is disabled or when the content, reference or block is missing. getRenderedFragments
 * orders fragments by weight and turns each into a FontBinding, and draw renders the block and
 * then those bindings under one transform.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.torrino.ac.db.context.MLeaderBlockContent;
import de.torrino.ac.db.context.MLeaderContext;
import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Point3DSink;
import unnamed.UnaryPredicate;
import unnamed.EmptyIterators;
import unnamed.Transform;

/**
 * Block and text fragments placed by a block content.
 *
 * @see ValuePair
 */
public class TextFragmentLayout {
  /**
   * Fragments without an attribute entity are dropped at construction.
   */
  private static final UnaryPredicate<TextFragment> EMPTY_TEXT_FILTER = entity -> entity.entity != null;

  private final MLeaderBlockContent context;
  private final Block insertion;
  private final List<TextFragment> fragments;
  private final TextStyle style;


  private TextFragmentLayout(MLeaderBlockContent context, Block insertion, List<TextFragment> fragments, TextStyle style) {
    this.context = context;
    this.insertion = insertion;
    this.fragments = EmptyIterators.filter(fragments, EMPTY_TEXT_FILTER);
    this.style = style;
  }

  static TextFragmentLayout create(TextLayoutSource textSource, MLeaderContext spiContext) {
    // Each missing link yields null instead of a partial layout, so callers must check the result.
    if (!textSource.getLayoutInfo().isEnabled()) {
      return null;
    }

    final MLeaderBlockContent blockContent = spiContext.getBlockContent();
    if (blockContent == null) {
      return null;
    }

    final BlockTableRecord blockRef = blockContent.getBlockRef();
    if (blockRef == null) {
      return null;
    }

    final Block block = blockRef.getBlock();
    if (block == null) {
      return null;
    }

    return new TextFragmentLayout(blockContent, block, textSource.getFragments(), textSource.getTextStyle());
  }

  public Block getInsertion() {
    return insertion;
  }

  public Transform getBlockTransform() {
    return context.computeBlockTransform();
  }


  public List<FontBinding> getRenderedFragments(FontSet fonts) {
    if (fragments.isEmpty()) {
      return Collections.emptyList();
    } else {
      final List<TextFragment> sorted = new ArrayList<>(fragments);
      // Sorted by ascending weight; List.sort is stable, so equal weights keep their source order.
      sorted.sort(Comparator.comparingInt(TextFragment::getWeight));

      // if the first fragment is blank, remove all non-blank fragments
      if (sorted.size() > 1) {
        // Weights 1 (blank), 2 and 3 (blank) keep only 1 and 3; if the lowest-weight fragment is
        // not blank, all stay.
        if (sorted.get(0).isBlank()) {
          EmptyIterators.removeIf(sorted, test -> { return !test.isBlank(); });
        }
      }

      final List<FontBinding> out = new ArrayList<>(sorted.size());

      for (TextFragment fragment : sorted) {
        if (fragment.entity == null) {
          continue; // safety check
        }

        final MText mText = fragment.entity.loadEmbeddedMText();
        if (mText != null) {
          // The loaded MText receives this fragment's text before its formatted value is taken.
          mText.setText(fragment.getText());
          out.add(new FontBinding(mText, mText.getTextValueFormatted(), fonts));

        } else {
          // Without embedded MText, the fragment text is parsed with the layout's style.
          final List<ProtoText> parsedText = MTextLayout.parseText(style, fragment, fonts);
          out.add(new FontBinding(fragment, parsedText, fonts));
        }
      }

      return out;
    }
  }


  public void draw(Point3DSink client, Transform parentTransform) {
    // Block and text share one transform: the parent composed with the block content's transform.
    final Transform renderTransform = parentTransform.compose(context.computeBlockTransform());

    insertion.draw(client, renderTransform, de.torrino.drawing.StartMode.Complete, false);

    final List<FontBinding> glyphs = getRenderedFragments(null);
    for (FontBinding glyph : glyphs) {
      glyph.draw(client, renderTransform);
    }
  }
}
