/*
 * Holds one text fragment tied to an attribute definition entity, with an order weight, a height,
 * its text and the layout source that owns it. A fragment is created empty, cloned through a
 * CloneSession, or read from an ObjectRecord. As ShapeProvider and ShapeContext, it answers
 * placement and style queries from the entity and colour from the layout, and it builds its text
 * parts and transform through MTextLayout.
 */
package de.torrino.ac.database;

import de.torrino.ac.fonts.FontSet;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.Transform;

/**
 * Text fragment container.
 */
public class TextFragment implements ShapeProvider, ShapeContext {
  AttributeDefinitionEntity entity;
  /** Fragment order. */
  short weight;
  /** Fragment height. */
  double height;

  String text;
  final TextLayoutSource layout;


  TextFragment(TextLayoutSource layout) {
    this.layout = layout;
    // Text starts as an empty string rather than null.
    this.text = "";
  }

  TextFragment(TextLayoutSource layout, TextFragment original, CloneSession session) {
    this.layout = layout;
    this.text = "";

    if (original.entity != null) {
      // The entity is assigned only inside the session callback; with no source entity it stays
      // null.
      session.cloneWithMode(original.entity.getHandle(), CloneMode.SharedCreate, (source, clone) -> this.entity = clone.getObject(AttributeDefinitionEntity.class));
    }
    this.weight = original.weight;
    this.height = original.height;
    this.text = original.text;
  }

  TextFragment(TextLayoutSource layout, ObjectRecord object) {
    this.layout = layout;
    this.text = "";

    // Reads the handle, then the text, weight and height, in that order.
    object.resolveHandle(c -> this.entity = c.getObject(AttributeDefinitionEntity.class));
    this.text = object.readText();
    this.weight = object.readShort();
    this.height = object.readDouble();
  }


  public short getWeight() {
    return weight;
  }

  public String getText() {
    return text;
  }

  public boolean isBlank() {
    // True only with an entity that has embedded MText; TextFragmentLayout uses this to drop
    // fragments.
    return entity != null && entity.hasEmbeddedMText();
  }


  // INTERFACES
  // ==========

  @Override
  public Transform getOcsTransform() {
    // Entity-backed getters need a non-null entity, or they throw NullPointerException.
    return entity.getOcsTransform();
  }

  @Override
  public EntityColor getColor() {
    return layout.getColor();
  }

  @Override
  public Point3 getAlignmentPoint() {
    return entity.getAlignmentPoint();
  }

  @Override
  public VerticalAlign getVerticalAlign() {
    return entity.getVerticalAlign();
  }

  @Override
  public HorizontalAlignment getHorizontalAlign() {
    return entity.getHorizontalAlign();
  }

  @Override
  public FlagSet<FlipAxis> getMirror() {
    return entity.getMirror();
  }

  @Override
  public TextStyle getTextStyle() {
    return entity.getTextStyle();
  }

  @Override
  public Angle getObliqueAngle() {
    return entity.getObliqueAngle();
  }

  @Override
  public double getWidthFactor() {
    return entity.getWidthFactor();
  }

  @Override
  public Angle getRotationAngle() {
    return entity.getRotationAngle();
  }

  @Override
  public String getPlainText() {
    return text;
  }

  @Override
  public double getHeight() {
    // Returns the entity's height, not this fragment's height field.
    return entity.getHeight();
  }

  @Override
  public Point3 getPosition() {
    return entity.getPosition();
  }

  @Override
  public ProtoText[] buildParts(FontSet fontSet) {
    return MTextLayout.layoutParagraph(this, fontSet);
  }

  @Override
  public Transform layout(ProtoText[] runs) {
    return MTextLayout.computeTransform(this, runs);
  }
}
