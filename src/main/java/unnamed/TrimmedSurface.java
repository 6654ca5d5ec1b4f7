/*
 * Represents a trimmed parametric surface: a control point grid evaluated through U and V
 * boundaries, plus trim curves ("singularities") and an optional parameter-domain transform that
 * limits the usable region. The constructor checks both boundaries against the grid and derives
 * closedness flags from the grid's control polygons. Point queries go through buildPolygons, which
 * lazily samples a grid of PointDerivatives while nudging sample parameters off trim curves.
 * closestPoint picks the nearest sample and refineWithMetric improves it iteratively; intersect
 * uses both to carry a curve into parameter space, and unwrapSeams keeps the result continuous
 * across closed seams. The sample cache is also the lock: addTrimCurve clears it under that lock
 * so the next query rebuilds it, and restrict, withBounds and transform return new instances that
 * share the grid.
 */
package unnamed;

import de.torrino.geom.Angle;
import de.torrino.geom.BoundingBox3D;
import de.torrino.geom.Bounds2D;
import de.torrino.geom.ClosedRange;
import de.torrino.geom.Epsilon;
import de.torrino.geom.ValueRange;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * A trimmed surface.
 */
public class TrimmedSurface<
      P extends ControlPoint,
      MP extends Accumulator,
      D extends ControlPoint
      >
      implements CurveView<P, MP, D>
{
   /**
    * Read once from the system setting "nurbs.surf.hash.planar" and false by default; tessellate
    * takes its flat-quadrilateral shortcut only while this is false.
    */
   private static final boolean planarHashing = SystemSettings.getBoolean( "nurbs.surf.hash.planar", false );


   // Members ========================================================================================================

   private final ControlPointGrid<P, MP, D> surface;
   /**
    * Knot boundary for U; it wraps, evaluates, gives spans and basis values, and its getCount is
    * used as the U degree in derivatives.
    */
   private final Boundary                   uDomain;
   private final Boundary                   vDomain;
   /**
    * One flag per control polygon from getUCurves, true when that polygon's start and end points
    * agree within the constructor's tolerance.
    */
   private final boolean[]                  uClosedFlags;
   /**
    * Result of commonClosedState over uClosedFlags; null when the sliding windows of flags
    * disagree or when there are too few flags to form any window.
    */
   private final Boolean                    uClosed;
   private final boolean[]                  vClosedFlags;
   private final Boolean                    vClosed;
   /**
    * May be null, in which case tessellate falls back to the default interface tessellation and
    * restrict passes null on.
    */
   private final ParameterDomain            paramTransform;

   /**
    * @label trimmed by
    */
   private final List<Singularity> trimCurves;
   /**
    * Mutable: true means reversed, false means not reversed, null means unknown, and isReversed
    * treats null like false.
    */
   private Boolean orientation;
   /**
    * Lazily filled by buildPolygons and emptied by addTrimCurve; every access synchronizes on this
    * list, so it also serves as the lock for the cache.
    */
   private final List<PointDerivatives<P, MP, D>> polygons;


   // Constructor ====================================================================================================

   /**
    * Creates a new surface from control point grid and boundaries.
    * @param surface the control point grid
    * @param uDomain the (bounded) boundary in U direction
    * @param vDomain the (bounded) boundary in V direction
    * @param paramTransform the parameter domain (may be <code>null</code>)
    */
   public TrimmedSurface(
         SurfaceGrid<P, MP, D> surface,
         Boundary uDomain,
         Boundary vDomain,
         ParameterDomain paramTransform
   )
   {
      // The empty LinkedList is mutable, so addTrimCurve can append to it later; the orientation
      // starts out unknown.
      this( surface, uDomain, vDomain, paramTransform, new LinkedList<>(), null );
   }

   /**
    * Creates a new surface from control point grid and boundaries.
    * @param surface the control point grid
    * @param uDomain the (bounded) boundary in U direction
    * @param vDomain the (bounded) boundary in V direction
    * @param paramTransform the parameter domain (may be <code>null</code>)
    * @param trimCurves the trim curves
    * @param orientation the orientation (reversed: <code>true</code>; unknown: <code>null</code>)
    */
   TrimmedSurface(
         SurfaceGrid<P, MP, D> surface,
         Boundary uDomain,
         Boundary vDomain,
         ParameterDomain paramTransform,
         List<Singularity> trimCurves,
         Boolean orientation
   )
   {
      // The boundaries are checked against the original grid before any field is set, so a
      // mismatch fails before any closedness work is done.
      uDomain.checkAgainstU( surface );
      vDomain.checkAgainstV( surface );
      // this.surface must be assigned here, because getUCurves and getVCurves in the flag
      // computation below read the stored view, not the argument.
      this.surface = surface.toPolygonsView();
      this.uDomain = uDomain;
      this.vDomain = vDomain;
      this.paramTransform = paramTransform;

      final Dimension dim = surface.getDerivatives();
      // The root sum of squares of all control point coordinates gives a scale for the model, so
      // the closedness tolerance grows with the size of the surface.
      final double root = StatisticsCollector.rootSumOfSquares( dim.getAffineTypes(),
                                                       EmptyIterators.map( surface.toPointList(), (Function<ControlPoint, ControlPoint>) dim::asPoint ) );
      // Relative tolerance: for example a root of 100 gives 1e-6 as the largest start-to-end gap
      // that still counts as closed.
      final double tolerance = 1e-8 * root;
      this.uClosedFlags = this.computeClosedFlags( this.getUCurves(), dim, uDomain, tolerance );
      this.vClosedFlags = this.computeClosedFlags( this.getVCurves(), dim, vDomain, tolerance );
      // U polygons are tested in windows of vDomain.getCount() + 1 adjacent flags, and V polygons
      // in windows of uDomain.getCount() + 1; for example flags T,T,T,F with count 2 give windows
      // T and F, so the state is null.
      this.uClosed      = commonClosedState( uClosedFlags, vDomain.getCount() );
      this.vClosed      = commonClosedState( vClosedFlags, uDomain.getCount() );
      // An unclear state only produces a warning; construction goes on with the null value stored.
      if( this.uClosed == null )
         Debug.warn( "Unclear close state for U polygons!" );
      if( this.vClosed == null )
         Debug.warn( "Unclear close state for V polygons!" );


      // Starts empty, so the first query builds the sample grid.
      this.polygons  = new LinkedList<>();
      this.trimCurves = trimCurves;
      this.orientation = orientation;
   }

   /**
    * Builds an untransformed surface with no trim curves and unknown orientation.
    */
   public TrimmedSurface(
         SurfaceGrid<P, MP, D> surface,
         Boundary uDomain,
         Boundary vDomain
   )
   {
      this( surface, uDomain, vDomain, null );
   }

   /**
    * Unlike singularityAt, this test uses no epsilon and no boundaries: a trim curve matches only
    * when its U and V intervals both contain the point, and the first match in list order wins;
    * null means no trim curve applies.
    */
   public TrimKind trimAt( double u, double v )
   {
      for( Singularity sing : this.trimCurves )
         if( sing.getIntervalU().contains( u ) && sing.getIntervalV().contains( v ) )
         {
            return sing.getType();
         }
      return null;
   }

   @Override
   public TrimKind kindAt( double u, double v, Epsilon epsilon )
   {
      // Gives only the type of the matching singularity, or null when none matches.
      final Singularity singularity = this.singularityAt( u, v, epsilon );
      return singularity != null ? singularity.getType() : null;
   }

   @Override
   public Singularity singularityAt( double u, double v, Epsilon epsilon )
   {
      // Trim curves are tested in list order, so when several contain the point, the earlier one
      // is returned.
      for( Singularity singularity : this.trimCurves )
         if( singularity.contains( this.uDomain, u, this.vDomain, v, epsilon ) )
            return singularity;
      return null;
   }

   @Override
   public boolean isReversed()
   {
      // An unknown orientation counts as not reversed.
      return orientation != null && orientation;
   }

   @Override
   public void setOrientation( Boolean orientation ) { this.orientation = orientation; }

   /**
    * Lazily builds the sample grid that closestPoint searches: parameter sequences are taken from
    * the distinct knots of each boundary, values that fall on a trim curve are moved to nearby
    * free values, and then one PointDerivatives is created for every (u, v) pair. The check and
    * the fill run under the polygons lock, so concurrent callers build the grid only once and all
    * receive the same list.
    */
   protected List<PointDerivatives<P, MP, D>> buildPolygons()
   {
      synchronized( polygons )
      {
         // A non-empty list is returned unchanged; only addTrimCurve empties it again.
         if( polygons.isEmpty() )
         {
            // Four times the degree is passed as the sampling argument, so higher-degree
            // directions get denser samples.
            final Extremum uDoubles = ParametricCurve.toPath( this.uDomain.getDistinctKnots(), 4 * getUDegree() );
            final Extremum vDoubles = ParametricCurve.toPath( this.vDomain.getDistinctKnots(), 4 * getVDegree() );
            // Holds the v indices that have already been moved once, so later u values do not move
            // the same v sample again.
            final Set<Integer> handledV = new HashSet<>(  );

            // Assure that we do not run into ugly singularity points
            if( !this.trimCurves.isEmpty() )
               for( int uindex = 0; uindex < uDoubles.size(); uindex ++ )
               {
                  final double u = uDoubles.valueAt( uindex );
                  // The label belongs to the v loop; break nextU leaves the v scan for this u and
                  // goes on with the next u index.
                  nextU:
                  for( int vindex = 0; vindex < vDoubles.size(); vindex ++ )
                     if( !handledV.contains( vindex ) )
                     {
                        final double v = vDoubles.valueAt( vindex );

                        // SINGULARITY_EPSILON decides when a sample counts as on a trim curve; the
                        // replacement search below uses the stricter trimAt.
                        final TrimKind trim = this.kindAt( u, v, SINGULARITY_EPSILON );
                        if( trim != null )
                           switch( trim )
                           {
                           case UPole:
                           {
                              // A pole needs a neighbouring sample, the next one for the first
                              // index and the previous one otherwise, so at least two u samples
                              // are required.
                              double alternative = uindex == 0
                                                   ? uDoubles.valueAt( uindex + 1 )
                                                   : uDoubles.valueAt( uindex - 1 );
                              // The first candidate lies a quarter of the way from u toward the
                              // neighbour, for example u = 0 and neighbour 0.2 give 0.05.
                              double newAlternative = 0.75 * u + 0.25 * alternative;
                              int count = 16;
                              do
                              {
                                 if( this.trimAt( newAlternative, v ) == null )
                                    break;
                                 if( -- count == 0 )
                                    throw new InternalError( String.format( "Cannot avoid UPole singularity " +
                                                                            "at u = %s", u ) );
                                 // Each retry picks a random point between u and the midpoint
                                 // toward the neighbour; at most 16 candidates are tried before
                                 // InternalError.
                                 final double scale = 0.5 + 0.5 * Math.random();
                                 newAlternative = scale * u + ( 1.0 - scale ) * alternative;
                              }
                              while( true );
                              uDoubles.set( uindex, newAlternative );
                              // Once u has moved, the v values already checked no longer apply to
                              // it, so the rest of the v scan for this u is skipped.
                              break nextU;
                           }
                           // Mirrors UPole along v; the moved index goes into handledV and the
                           // scan continues with the next v, because plain break only leaves the
                           // switch.
                           case VPole:
                           {
                              double alternative = vindex == 0
                                                   ? vDoubles.valueAt( vindex + 1 )
                                                   : vDoubles.valueAt( vindex - 1 );
                              double newAlternative = 0.75 * v + 0.25 * alternative;
                              int count = 16;
                              do
                              {
                                 if( this.trimAt( u, newAlternative ) == null )
                                    break;
                                 if( -- count == 0 )
                                    throw new InternalError( String.format( "Cannot avoid VPole singularity " +
                                                                            "at v = %s", v ) );
                                 final double scale = 0.5 + 0.5 * Math.random();
                                 newAlternative = scale * v + ( 1.0 - scale ) * alternative;
                              }
                              while( true );
                              vDoubles.set( vindex, newAlternative );
                              handledV.add( vindex );
                              break;
                           }
                           // An intersection moves the sample to a random point between its
                           // neighbours rather than next to the singular value itself.
                           case UIntersection:
                           {
                              final double min, max, off, len;
                              // At the first index the window runs from u to the next sample and
                              // scale lies in [0, 0.5), so the new value falls between the
                              // midpoint and the next sample.
                              if( uindex == 0 )
                              {
                                 min = u;
                                 max = uDoubles.valueAt( uindex + 1 );
                                 off = 0.0;
                                 len = 0.5;
                              }
                              else if( uindex == uDoubles.size() - 1 )
                              {
                                 min = uDoubles.valueAt( uindex - 1 );
                                 max = u;
                                 off = 0.5;
                                 len = 0.5;
                              }
                              else
                              {
                                 // For an interior index scale lies in [0.375, 0.625), which is
                                 // the middle quarter between the neighbours; for example
                                 // neighbours 0.2 and 0.4 give a value in (0.275, 0.325].
                                 min = uDoubles.valueAt( uindex - 1 );
                                 max = uDoubles.valueAt( uindex + 1 );
                                 off = 0.375;
                                 len = 0.25;
                              }
                              int count = 16;
                              double newAlternative;
                              do
                              {
                                 final double scale = off + len * Math.random();
                                 newAlternative = scale * min + ( 1.0 - scale ) * max;
                                 // The counter is checked after a candidate is drawn, so 16
                                 // candidates are tested and the 17th draw throws.
                                 if( count -- <= 0 )
                                    throw new InternalError( String.format( "Cannot avoid UIntersection singularity " +
                                                                            "at u = %s", u ) );
                              }
                              while( this.trimAt( newAlternative, v )!= null );
                              uDoubles.set( uindex, newAlternative );
                              break nextU;
                           }
                           // Same windows as UIntersection along v; the moved index is recorded so
                           // later u values leave it alone.
                           case VIntersection:
                           {
                              final double min, max, off, len;
                              if( vindex == 0 )
                              {
                                 min = v;
                                 max = vDoubles.valueAt( vindex + 1 );
                                 off = 0.0;
                                 len = 0.5;
                              }
                              else if( vindex == vDoubles.size() - 1 )
                              {
                                 min = vDoubles.valueAt( vindex - 1 );
                                 max = v;
                                 off = 0.5;
                                 len = 0.5;
                              }
                              else
                              {
                                 min = vDoubles.valueAt( vindex - 1 );
                                 max = vDoubles.valueAt( vindex + 1 );
                                 off = 0.375;
                                 len = 0.25;
                              }
                              int count = 16;
                              double newAlternative;
                              do
                              {
                                 final double scale = off + len * Math.random();
                                 newAlternative = scale * min + ( 1.0 - scale ) * max;
                                 if( count -- <= 0 )
                                    throw new InternalError( String.format( "Cannot avoid VIntersection singularity " +
                                                                            "at v = %s", v ) );
                              }
                              while( this.trimAt( u, newAlternative )!= null );
                              vDoubles.set( vindex, newAlternative );
                              handledV.add( vindex );
                              break;
                           }
                           default:
                              break;
                           }
                     }
               }

            // The grid is stored u-major: all v samples for the first u, then for the next u, and
            // so on.
            for( Double uValue : uDoubles )
               for( Double vValue : vDoubles )
                  polygons.add( new PointDerivatives<>( this, uValue, vValue ) );
         }
         return polygons;
      }
   }

   /**
    * The new trim curve and the cache reset happen under one lock, so no caller can get samples
    * built without the new curve after it has been added.
    */
   @Override
   public void addTrimCurve( Singularity singularity )
   {
      synchronized( polygons )
      {
         this.trimCurves.add( singularity );
         // Emptying the cache makes the next buildPolygons resample and avoid the new singularity.
         this.polygons.clear();
      }
   }

   /**
    * Slides a window of skip + 1 flags over the array and returns the common answer of all
    * windows, where a window counts as closed only if every flag in it is true. It returns null
    * when two windows differ, and also when the array is no longer than skip, because then no
    * window exists.
    */
   private static Boolean commonClosedState( boolean[] array, int skip )
   {
      Boolean state = null;
      final int length = array.length;
      for( int i = skip; i < length; i++ )
      {
         // i - skip is where the window starts, so the last window ends exactly at the last flag.
         final boolean value = isRunClosed( array, i - skip, skip + 1 );
         if( state == null )
            state = value;
         else if( value != state )
            return null;
      }
      return state;
   }

   /**
    * Here skip is the window length; the scan stops at the first false flag.
    */
   private static boolean isRunClosed( boolean[] array, int position, int skip )
   {
      boolean closed = array[ position ];
      int     index  = 1;
      while( closed && index < skip )
         closed = array[ position + index++ ];
      return closed;
   }

   /**
    * Evaluates each control polygon at the boundary's start and end parameter and marks it closed
    * when the two points match within tolerance; an empty list yields an empty array.
    */
   private boolean[] computeClosedFlags(
         PersistentList<SplineCurve<P, MP, D, Point3, Vector3>> list,
         Dimension<P, MP, D, Point3, Vector3> d,
         Boundary boundary,
         double tolerance
   )
   {
      boolean[] data = new boolean[ list.size() ];
      for( int i = data.length - 1; i >= 0; -- i )
      {
         final SplineCurve<P, MP, D, Point3, Vector3> curve = list.get( i );
         final Point3 sP = d.asPoint( boundary.evaluate( boundary.getStartParameter(), curve ) );
         final Point3 eP = d.asPoint( boundary.evaluate( boundary.getEndParameter(), curve ) );
         data[ i ] = TransformFactory.equalsWithin( sP, eP, tolerance );
      }
      return data;
   }

   @Override
   public ValueRange getUDomain()
   {
      return this.uDomain.getExtent();
   }

   @Override
   public ValueRange getVDomain()
   {
      return this.vDomain.getExtent();
   }

   /**
    * Builds a surface of revolution: each profile control point is moved into a local frame around
    * the axis, its radius and its angle in that frame are measured, and the arc's control points
    * are scaled by the radius and rotated by that angle plus startAngle before going back to
    * global coordinates. The profile becomes U with its own knots and the arc becomes V with its
    * knots.
    */
   static TrimmedSurface<HomogeneousPoint, Interval, HomogeneousPoint> sweepSurface(
         PolyCurve<HomogeneousPoint, Interval, HomogeneousPoint, Point3, Vector3> profile,
         Point3 base, Vector3 axis, Angle startAngle, Angle openingAngle
   )
   {
      // A zero axis gives no rotation frame, so it is rejected before any transform is built.
      if( axis.isZero() )
         throw new IllegalArgumentException( "Axis must not be zero!" );
      // The arc spans openingAngle, and its control points and knots become the V direction of the
      // grid.
      final SurfaceCurve<HomogeneousPoint2, MutableHomogeneousVector2, HomogeneousPoint2, Point2, Vector2> arc = Spline.createArc( openingAngle );
      // toGlobal and toLocal are built as inverse pairs of the same translation and axis rotation,
      // so a point sent through toLocal and then toGlobal ends up where it started.
      final Transform toGlobal = Transform.translation( base ).then( TransformFactory.rotation( axis ) );
      final Transform toLocal = TransformFactory.inverseRotation( axis ).then( Transform.inverseTranslation( base ) );
      // One grid row per profile control point and one column per arc control point.
      final ControlNet points = new ControlNet( profile.getControlPoints().size(), arc.getControlPoints().size() );
      int i = 0;
      final Interval pt = new Interval();
      for( HomogeneousPoint uPoint : profile.getControlPoints() )
      {
         final HomogeneousPoint localUPoint = toLocal.apply( uPoint );
         // atan2OrDefault is given zero radians as its fallback angle; startAngle is then added,
         // so all rows start at the same offset from their own angle.
         final Transform uOrient = toGlobal.then( Transform.rotation(
               Angle.atan2OrDefault( localUPoint.getY(), localUPoint.getX(), Angle.ZERO_RADIANS ).plus( startAngle ) ) );
         // The radius is the point's distance from the local z axis, measured in its x and y only.
         final double len = Vector2.lengthOf( localUPoint.getX(), localUPoint.getY() );
         int j = 0;
         for( HomogeneousPoint2 uvPoint : arc.getControlPoints() )
         {
            // Rational product of the two curves: x and y are the radius times the arc's x and y,
            // z is multiplied by the arc weight, and the weight is the product of both weights.
            pt.set(
                  len * uvPoint.getX(), len * uvPoint.getY(),
                  localUPoint.getZ() * uvPoint.getW(), localUPoint.getW() * uvPoint.getW()
            );
            // The single pt buffer is reused for every entry and is rotated into place right
            // before it is stored.
            uOrient.applyTo( pt );
            points.set( i, j++, pt );
         }
         i ++;
      }
      // This is the three-argument constructor, so the surface has no parameter transform and no
      // trim curves.
      return new TrimmedSurface<>( points, profile.getKnots(), arc.getKnots() );
   }

   @Override
   public Boundary getUBoundary()
   {
      return this.uDomain;
   }

   @Override
   public Boundary getVBoundary()
   {
      return this.vDomain;
   }

   @Override
   public ControlPointGrid<P, MP, D> getSurface()
   {
      return this.surface;
   }

   /**
    * @inheritDoc
    */
   @Override
   public P pointAt( double u, double v )
   {
      // Both parameters pass through their boundary's wrap before the grid is evaluated, so a
      // point is taken directly from the grid and not from the cached samples.
      double wrappedU = this.uDomain.wrap( u );
      double wrappedV = this.vDomain.wrap( v );
      return ControlPointGrid.evaluateSurface( this.surface, wrappedU, this.uDomain, wrappedV, this.vDomain );
   }

   @Override
   public TrimmedSurface<P, MP, D> getView()
   {
      return this;
   }

   /**
    * Returns the derivatives up to order numDerivs at parametric point (u,v).
    *
    * @param u         first (horizontal) parametric dimension for evaluation, in {@link #getUDomain() uDomain}
    * @param v         second (vertical) parametric dimension for evaluation, in {@link #getVDomain() vDomain}
    * @param numDerivs the number of derivatives
    */
   @Override
   public DerivativePatch<P, D> derivatives( double u, double v, int numDerivs )
   {
      // Negative orders are rejected; order zero returns only the point, together with a zero
      // vector and a 0 by 0 derivative table.
      if( numDerivs < 0 )
         throw new IllegalArgumentException( "numDers has to be positive!" );
      if( numDerivs == 0 )
         return new DerivativePatch<P, D>( u, v, this.pointAt( u, v ), this.getDimensions().zeroVector(), 0, 0 );
      // Wrapping comes first so that span lookup and basis evaluation work on the same parameter
      // as pointAt.
      final double wrappedU = this.uDomain.wrap( u );
      final double wrappedV = this.vDomain.wrap( v );
      // getCount serves as the degree in each direction.
      final int uDeg = this.uDomain.getCount();
      final int vDeg = this.vDomain.getCount();
      final int uSpanInd = this.uDomain.indexOf( wrappedU );
      final int vSpanInd = this.vDomain.indexOf( wrappedV );
      // The span indices tell computeDerivatives which block of (degree + 1) by (degree + 1)
      // control points affects the point.
      return this.computeDerivatives( uDeg, uSpanInd, wrappedU, vDeg, vSpanInd, wrappedV, numDerivs );
   }

   /**
    * Computes the derivatives at a known knot span and parametric position.
    */
   private DerivativePatch<P, D> computeDerivatives(
         int uDegree, int uIndex, double u,
         int vDegree, int vIndex, double v,
         int numDerivs
   )
   {
      // Derivative orders are capped by the degree, since higher ones are not computed; those
      // entries of the (numDerivs + 1) square table keep the values they started with.
      final int du = Math.min( uDegree, numDerivs );
      final int dv = Math.min( vDegree, numDerivs );
      // Each row k of these matrices holds the k-th derivative of the basis functions that are
      // non-zero on the span; column j belongs to control point span index - degree + j.
      final DoubleMatrix uDers = this.uDomain.basisValues( uIndex, u );
      final DoubleMatrix vDers = this.vDomain.basisValues( vIndex, v );
      final Dimension dim = this.surface.getDerivatives();
      final PersistentList types = dim.getTypeList();
      // One accumulator per v control index; each slot is replaced with a fresh point for every k,
      // so sums never carry over from one u order to the next.
      final Accumulator derivs[] = dim.newMutableArray( vDegree + 1 );
      final Accumulator current = dim.newMutablePoint();
      DerivativePatch<P, D> result = null;

      // Two-stage tensor contraction: first the u basis derivative of order k combines each column
      // of the control block into derivs[s], then the v basis derivatives of order l combine
      // those, which gives the mixed derivative (k, l).
      for( int k = 0; k <= du; k ++ )
      {
         for( int s = 0; s <= vDegree; s ++ )
         {
            derivs[ s ] = dim.newMutablePoint();
            for( int j = 0; j <= uDegree; j ++ )
            {
               // For example degree 3 at span 5 reads control indices 2 to 5 in that direction.
               Accumulator.addWeighted(
                     types, derivs[ s ], uDers.get( k, j ).doubleValue(),
                     this.surface.getPoint( uIndex - uDegree + j, vIndex - vDegree + s )
               );
            }
         }

         // The total order k + l never exceeds numDerivs, and l never exceeds the v degree.
         final int dd = Math.min( numDerivs - k, dv );
         for( int l = 0; l <= dd; l ++ )
         {
            dim.setZero( current );
            for( int s = 0; s <= vDegree; s ++ )
               Accumulator.addWeighted( types, current, vDers.get( l, s ).doubleValue(), derivs[ s ] );

            // The (0, 0) term is the point itself and always comes first, so the result table
            // exists before any derivative vector is stored in it.
            if( k == 0 && l == 0 )
               result = new DerivativePatch<P, D>( u, v, (P) dim.toPoint( current ), (D) dim.zeroVector(), numDerivs + 1, numDerivs + 1 );
            else
            {
               assert result != null;
               result.derivatives.set( k, l, (D) dim.toVector( current ) );
            }
         }
      }

      assert result != null;
      return result;
   }

   @Override
   public List<Singularity> getTrimCurves()
   {
      // The list is a read-only view, so trim curves added later with addTrimCurve show up in it.
      return Collections.unmodifiableList( this.trimCurves );
   }

   /**
    * The control polygons along u, one per column of the grid, in column order.
    */
   private PersistentList<SplineCurve<P, MP, D, Point3, Vector3>> getUCurves()
   {
      final List<SplineCurve<P, MP, D, Point3, Vector3>> curves = new ArrayList<>();
      for( int column = 0; column < this.surface.getColumnCount(); column++ )
         curves.add( this.surface.getColumn( column ) );
      return PersistentList.fromList( curves );
   }

   /**
    * The control polygons along v, one per row of the grid, in row order.
    */
   private PersistentList<SplineCurve<P, MP, D, Point3, Vector3>> getVCurves()
   {
      final List<SplineCurve<P, MP, D, Point3, Vector3>> curves = new ArrayList<>();
      for( int row = 0; row < this.surface.getRowCount(); row++ )
         curves.add( this.surface.getRow( row ) );
      return PersistentList.fromList( curves );
   }

   /**
    * Tells whether the surface is a flat quadrilateral: linear in u and v with 2 x 2 control
    * points in one plane. Its tessellation is the sampled outline of the parameter domain alone.
    */
   private boolean canHashPlanar()
   {
      // Only bilinear patches with exactly 2 by 2 control points qualify.
      if( this.getUDegree() != 1 || this.getVDegree() != 1
          || this.surface.getRowCount() != 2 || this.surface.getColumnCount() != 2 )
         return false;
      final Point3 a = this.surface.getPointData( 0, 0 );
      final Vector3 ab = a.vectorTo( this.surface.getPointData( 0, 1 ) );
      final Vector3 ac = a.vectorTo( this.surface.getPointData( 1, 0 ) );
      final Vector3 ad = a.vectorTo( this.surface.getPointData( 1, 1 ) );
      // The largest edge from the first point sets the scale, so the test does not depend on the
      // size of the model.
      final double size = Math.max( ab.length(), Math.max( ac.length(), ad.length() ) );
      // A triple product of zero means all four points lie in one plane; the limit 1e-12 times
      // size cubed makes the test relative, and four identical points pass because both sides are
      // zero.
      return Math.abs( ab.cross( ac ).dot( ad ) ) <= 1e-12 * size * size * size;
   }

   /**
    * The curve of constant u, running along v: each column evaluated at u gives one control
    * point.
    */
   private Spline<P, MP, D, Point3, Vector3> uIsoCurve( double u )
   {
      // Every column is evaluated at u along the U boundary, and the resulting points are the
      // control points of a curve over the V boundary.
      final List<P> points = new ArrayList<>();
      for( int column = 0; column < this.surface.getColumnCount(); column++ )
         points.add( this.uDomain.evaluate( u, this.surface.getColumn( column ) ) );
      // The new curve takes its dimension from the grid, so it carries the same point types.
      return new SurfaceCurve<>( this.vDomain, new PointCurve<>( this.surface.getDerivatives(), points ) );
   }

   /**
    * The curve of constant v, running along u: each row evaluated at v gives one control point.
    */
   private Spline<P, MP, D, Point3, Vector3> vIsoCurve( double v )
   {
      final List<P> points = new ArrayList<>();
      for( int row = 0; row < this.surface.getRowCount(); row++ )
         points.add( this.vDomain.evaluate( v, this.surface.getRow( row ) ) );
      return new SurfaceCurve<>( this.uDomain, new PointCurve<>( this.surface.getDerivatives(), points ) );
   }

   static void checkRange( ValueRange range )
   {
      // Rejects invalid, unbounded and zero-length ranges before they reach restrict.
      if( !range.isValid() || range.isUnbounded() || range.isSingular() )
         throw new IllegalArgumentException( String.format(
               "Range has to be valid, bound and non-singular, but is %s!", range
         ) );
   }

   public TrimmedSurface<P,MP,D> restrictV( double vStart, double vEnd )
   {
      // The range must have positive length; equal ends are rejected as well.
      if( vEnd <= vStart )
         throw new IllegalArgumentException( "vEnd has to be larger than vStart!" );
      final ValueRange vBoundsOld = this.getVDomain();
      // sV and tV map the old v extent onto [vStart, vEnd]; for example old [0, 1] and new [0.25,
      // 0.75] give sV = 0.5 and tV = 0.25.
      final double sV = ( vEnd - vStart ) / vBoundsOld.getLength();
      final double tV = vStart - sV * vBoundsOld.getMin();
      // u stays the identity map in the matrix; trim curves have their V intervals remapped from
      // the old extent to the new range, and the grid and orientation are kept.
      return new TrimmedSurface<>(
            this.surface, this.uDomain, this.vDomain.restricted( vStart, vEnd ),
            this.paramTransform == null
            ? null
            : this.paramTransform.transform( new AffineMatrix( 1.0, 0.0, 0.0, 0.0, sV, tV ) ),
            EmptyIterators.map( this.trimCurves, singularity -> singularity.withIntervalV( vBoundsOld, new ClosedRange( vStart, vEnd ) ) ),
            this.orientation
      );
   }

   public TrimmedSurface<P,MP,D> restrictVRange( ValueRange range )
   {
      // Both limits are validated first, so restrictV only has to check their order.
      checkRange( range );
      return this.restrictV( range.getMin(), range.getMax() );
   }

   @Override
   public TrimmedSurface<P,MP,D> restrictRanges( ValueRange uRange, ValueRange vRange )
   {
      checkRange( uRange );
      checkRange( vRange );
      return this.restrict( uRange.getMin(), uRange.getMax(), vRange.getMin(), vRange.getMax() );
   }

   public CurveView<P,MP,D> withUBounds( ValueRange newBounds )
   {
      // Keeps the current V restriction object, so withBounds sees V as unchanged and only
      // rebuilds U.
      return this.withBounds( newBounds, this.vDomain.getRestriction() );
   }

   public CurveView<P,MP,D> withBounds( ValueRange uBounds, ValueRange vBounds )
   {
      // The ranges are compared by identity, so a range that is equal but a different object still
      // creates a new Boundary with the same count and knots.
      final Boundary newUDomain =
            ( uBounds == this.uDomain.getRestriction() )
               ? this.uDomain : new Boundary( this.uDomain.getCount(), uBounds, this.uDomain.knots );
      final Boundary newVDomain =
            ( vBounds == this.vDomain.getRestriction() )
            ? this.vDomain : new Boundary( this.vDomain.getCount(), vBounds, this.vDomain.knots );
      // Returns this when nothing changed; otherwise the trim curves are copied into a new
      // ArrayList, so adding a trim curve to one surface does not affect the other.
      if( newUDomain == this.uDomain && newVDomain == this.vDomain )
         return this;
      else
         return new TrimmedSurface<>(
               this.getSurface(), newUDomain, newVDomain, this.paramTransform,
               new ArrayList<>( this.trimCurves ), this.orientation
         );
   }

   /**
    * Restricts the parameter domain of the surface.
    *
    * @param uStart minimum U coordinate to start with
    * @param uEnd   maximum U coordinate now ending with
    * @param vStart minimum V coordinate to start with
    * @param vEnd   maximum V coordinate now ending with
    * @return the restricted surface
    */
   @Override
   public TrimmedSurface<P,MP,D> restrict( double uStart, double uEnd, double vStart, double vEnd )
   {
      if( uEnd <= uStart )
         throw new IllegalArgumentException( "uEnd has to be larger than uStart!" );
      if( vEnd <= vStart )
         throw new IllegalArgumentException( "vEnd has to be larger than vStart!" );

      final ValueRange uBoundsOld = this.getUDomain();
      final ValueRange vBoundsOld = this.getVDomain();
      // Same affine remapping as restrictV but along both axes; for example old u [0, 2]
      // restricted to [1, 2] gives sU = 0.5 and tU = 1.
      final double sU = ( uEnd - uStart ) / uBoundsOld.getLength();
      final double tU = uStart - sU * uBoundsOld.getMin();
      final double sV = ( vEnd - vStart ) / vBoundsOld.getLength();
      final double tV = vStart - sV * vBoundsOld.getMin();
      // The grid is shared and the boundaries are narrowed; trim curve intervals are remapped in
      // both directions, and the parameter transform is composed with the scaling.
      return new TrimmedSurface<>(
            this.surface,
            this.uDomain.restricted( uStart, uEnd ),
            this.vDomain.restricted( vStart, vEnd ),
            this.paramTransform == null
            ? null
            : this.paramTransform.transform( new AffineMatrix( sU, 0.0, tU, 0.0, sV, tV ) ),
            EmptyIterators.map( this.trimCurves,
                  singularity -> singularity.withIntervals( uBoundsOld, new ClosedRange( uStart, uEnd ),
                                                            vBoundsOld, new ClosedRange( vStart, vEnd ) ) ),
            this.orientation
      );
   }

   @Override
   public TrimmedSurface<P,MP,D> transform( Transform transform )
   {
      // Boundaries and the parameter transform stay as they are, because a model-space transform
      // does not change parameters; only the grid and the trim curves are transformed.
      final TrimmedSurface<P,MP,D> result =
            new TrimmedSurface<>(
                  this.surface.transform( transform ),
                  this.getUBoundary(), this.getVBoundary(), this.paramTransform,
                  EmptyIterators.map( this.trimCurves, singularity -> singularity.transformed( transform ) ),
                  this.orientation
            );
      // A known orientation flips under a mirroring transform: for example false with determinant
      // -1 becomes true; an unknown one stays null.
      if( this.orientation != null )
         result.setOrientation( transform.determinant() < 0.0 ^ this.orientation );
      return result;
   }

   @Override
   public ProjectedPoint closestPoint( final Point3 source )
   {
      return this.closestPointWithMetric( source, DistanceMetric.DEFAULT );
   }

   public ProjectedPoint closestPointWithMetric( final Point3 source, final DistanceMetric distanceMetric )
   {
      // The samples are fetched first and then searched under the same lock, so a concurrent
      // addTrimCurve cannot clear them during the scan.
      final List<PointDerivatives<P, MP, D>> polys = this.buildPolygons();
      synchronized( polys )
      {
         // Starts from the first sample, so the grid must not be empty; after that every sample is
         // compared once.
         ProjectedPoint closest = new ProjectedPoint( polys.get( 0 ), distanceMetric, source );
         final Iterator<PointDerivatives<P, MP, D>> iterator = polys.listIterator( 1 );
         while( iterator.hasNext() )
         {
            final ProjectedPoint current = new ProjectedPoint( iterator.next(), distanceMetric, source );
            // Only a strictly smaller distance replaces the current best, so among equal distances
            // the earliest sample in u-major order wins.
            if( current.compareDistance( closest ) < 0 )
               closest = current;
         }
         return closest;
      }
   }

   @Override
   public ProjectedPoint closestRefinedPoint( final Point3 source )
   {
      // A coarse grid search followed by iterative refinement with the default settings.
      return this.refine( this.closestPoint( source ) );
   }

   @Override
   public ProjectedPoint closestPointWithTolerance( Point3 source, Epsilon epsilon, double curvature )
   {
      return this.refineWithTolerance( this.closestPoint( source ), epsilon, curvature );
   }

   public ProjectedPoint refine( ProjectedPoint projectedPoint )
   {
      // Uses the tolerance constant and a curvature limit of 0.001.
      return this.refineWithTolerance( projectedPoint, tolerance, 0.001 );
   }

   public ProjectedPoint refineWithTolerance( ProjectedPoint projectedPoint, Epsilon epsilon, double curvature )
   {
      // Refines with the metric the projected point was created with.
      return this.refineWithMetric( projectedPoint, epsilon, curvature, projectedPoint.distanceMetric );
   }

   /**
    * Walks from the given projection toward a better parameter: each step takes the adjusted (u,
    * v) from the current point, brings it back into the domain, and accepts it only if it is
    * strictly closer. The tolerance is squared to match distanceSquared; a relative epsilon is
    * first scaled by the length of the grid's drawable form. The loop ends on a small enough
    * distance, low curvature, no movement, no improvement or a small enough step.
    */
   @Override
   public ProjectedPoint refineWithMetric( ProjectedPoint projectedPoint, Epsilon epsilon, double curvature, DistanceMetric metric )
   {
      // The refinement depends on the (search) distance metric.
      final double eps =
            !epsilon.isAbsolute()
            ? PolynomialSolver.square( epsilon.epsilonFor( this.surface.toDrawable().getLength() ) )
            : PolynomialSolver.square( epsilon.getEpsilon() );
      ProjectedPoint source = projectedPoint;
      final ValueRange uExtent = this.getUBoundary().getExtent();
      final double uMin = uExtent.getMin();
      final double uMax = uExtent.getMax();
      final ValueRange vExtent = this.getVBoundary().getExtent();
      final double vMin = vExtent.getMin();
      final double vMax = vExtent.getMax();
      // Refinement goes on only while the point is too far away and the surface is still curved
      // beyond the limit in at least one direction.
      while( source.distanceSquared > eps && ( source.curvatureU > curvature || source.curvatureV > curvature ) )
      {
         double u = source.adjustedU;
         // Out-of-range values are wrapped on a closed boundary, clamped to the extent on a
         // boundary that is neither open nor closed, and left as they are on an open one.
         if( u < uMin )
         {
            if( !this.uDomain.isOpen() )
            {
               if( this.uDomain.isClosed() )
                  u = this.uDomain.wrap( u );
               else
                  u = uMin;
            }
         }
         else if( u > uMax )
         {
            if( !this.uDomain.isOpen() )
            {
               if( this.uDomain.isClosed() )
                  u = this.uDomain.wrap( u );
               else
                  u = uMax;
            }
         }
         double v = source.adjustedV;
         if( v < vMin )
         {
            if( !this.vDomain.isOpen() )
            {
               if( this.vDomain.isClosed() )
                  v = this.vDomain.wrap( v );
               else
                  v = vMin;
            }
         }
         else if( v > vMax )
         {
            if( !this.vDomain.isOpen() )
            {
               if( this.vDomain.isClosed() )
                  v = this.vDomain.wrap( v );
               else
                  v = vMax;
            }
         }
         // If the clamped step does not move the point, no further progress is possible.
         if( u == source.getU() && v == source.getV() )
            return source;  // Already done!

         final ProjectedPoint target = new ProjectedPoint( this, metric, source.target, u, v );
         // A step that does not reduce the distance is dropped, and the last accepted point is
         // returned.
         if( target.distanceSquared >= source.distanceSquared )
            break;
         source = target;
         // The step size is weighted by normU and normV before the comparison, so it is judged on
         // the same scale as the squared tolerance.
         final double deltaU = target.getU() - target.adjustedU;
         final double deltaV = target.getV() - target.adjustedV;
         if( PolynomialSolver.square( deltaU ) * target.normU <= eps && PolynomialSolver.square( deltaV ) * target.normV <= eps )
            break;
      }
      return source;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public <CP extends ControlPoint, CMP extends Accumulator, CD extends ControlPoint, CPE extends ControlPoint, CDE extends ControlPoint> Spline<Point2, MutablePoint2Impl, Vector2, Point2, Vector2> intersect( final ParametricCurve<CP, CMP, CD, CPE, CDE> other, final double precision, final Epsilon epsilon )
   {
      // precision 0 measures plain distance; otherwise the squared gap between the distance and
      // |precision| is used, for example precision 2 or -2 both aim at points exactly 2 away,
      // which lets the curve be taken to an offset of the surface.
      final DistanceMetric metric;
      if( precision == 0.0 )
         metric = DistanceMetric.DEFAULT;
      else if( precision > 0.0 )
         metric = ( eq1, eq2 ) -> PolynomialSolver.square( Math.abs( eq1.vectorTo( eq2 ).length() - precision ) );
      else
         metric = ( eq1, eq2 ) -> PolynomialSolver.square( Math.abs( eq1.vectorTo( eq2 ).length() + precision ) );

      // A relative epsilon is scaled by the half length of the other curve's bounding box.
      final double absEpsilon =
            epsilon.isAbsolute()
            ? epsilon.getEpsilon()
            : epsilon.epsilonFor( other.getBoundingBox3D().getHalfLength() );
      // Refinement runs at one eighth of the acceptance tolerance, so refined points settle well
      // inside the accepted distance.
      final Epsilon epsilon0 = Epsilon.absolute( 0.125 * absEpsilon );
      final double maxDistanceSq = PolynomialSolver.square( absEpsilon );

      // The sampling density follows the denser of the curve's points per segment and the surface
      // degrees, doubled.
      final int numParams = Math.max( other.getPointsPerSegment(), Math.max( this.getUDegree(), this.getVDegree() ) );
      final DoubleSequence paramList = ParametricCurve.toPath( other.getParamList(), numParams * 2 );
      final List<MutablePoint2Impl> paramPoints = new LinkedList<>();

      // First pass: sample parameters of the other curve, project each point with a full grid
      // search, and refine it; a point still too far away throws GeometryException.
      paramList.forEach( v ->
                               {
                                  Point3 eqPoint = (Point3) other.vectorAt( v );
                                  final ProjectedPoint projected = this.closestPoint( eqPoint );
                                  final ProjectedPoint refined = this.refineWithMetric( projected, epsilon0, 0.001, metric );
                                  if( refined.distanceSquared > maxDistanceSq )
                                     throw new GeometryException(
                                           "Curve too far from surface: %s > %s!",
                                           refined.distanceSquared, maxDistanceSq
                                     );
                                  paramPoints.add( new MutablePoint2Impl( refined.getU(), refined.getV() ) );
                               }
      );
      // Seams are removed before the straight-line test, so a curve that crosses a closed seam is
      // not split into two pieces.
      this.unwrapSeams( paramPoints );

      // If the parameter points are collinear, a straight spline from the first to the last point
      // is enough; isValidCurve may already have moved singular points onto that line.
      if( this.isValidCurve( paramPoints ) )
         return Spline.fromEndpoints( paramPoints.get(0), paramPoints.get( paramPoints.size()-1 ) );

      // Second pass: denser points of the other curve, produced with an absolute tolerance and
      // 0.001 relative tolerance.
      final Context searchContext = new Context( Epsilon.absolute( absEpsilon ), Epsilon.relative( 0.001 ) );
      final PersistentList<Point3> linePoints = other.toVectors( searchContext );

      paramPoints.clear();
      ProjectedPoint start = null;
      for( Point3 eqPoint : linePoints )
      {
         final ProjectedPoint projected;
         // Each point is tracked from the previous refined point, which is cheaper than a grid
         // search and keeps the same branch, except at the start or when the previous point lies
         // on a singularity, where tracking is replaced by a full search.
         if( start == null || this.kindAt( start.source.u, start.source.v, SINGULARITY_EPSILON ) != null )
            projected = this.closestPoint( eqPoint );
         else
            projected = start.moveTo( eqPoint );
         final ProjectedPoint refined = this.refineWithMetric( projected, epsilon0, 0.001, metric );
         // Unlike the first pass, a point too far away here is logged and null is returned instead
         // of an exception.
         if( refined.distanceSquared > maxDistanceSq )
         {
            Debug.error( "Curve too far from surface: %0 > %1!", refined.distanceSquared, maxDistanceSq );
            return null;
         }
         start = refined;
         paramPoints.add( new MutablePoint2Impl( refined.getU(), refined.getV() ) );
      }

      this.unwrapSeams( paramPoints );

      // The result is a polyline in parameter space, one vertex per point on the curve.
      return Spline.createPolyline( paramPoints );
   }

   /**
    * Checks whether all non-singular parameter points lie on the line between the first and the last
    * non-singular point. Singular points are moved onto that line where their singularity allows it.
    */
   private boolean isValidCurve( List<MutablePoint2Impl> paramPoints )
   {
      // Singular points are skipped when choosing the two end points, because their parameters may
      // be arbitrary along the singular direction.
      final int numPoints = paramPoints.size();
      int firstEnd = -1;
      for( int i = 0; i < numPoints; i++ )
         if( this.kindAt( paramPoints.get( i ), SINGULARITY_TOLERANCE ) == null )
         {
            firstEnd = i;
            break;
         }
      if( firstEnd == -1 )
      {
         Debug.error( "All points (%0) singular!", numPoints );
         return false;
      }
      // The backward search stops before firstEnd, so secondEnd stays equal to firstEnd when only
      // one point is regular.
      int secondEnd = firstEnd;
      for( int i = numPoints-1; i > secondEnd; i -- )
         if( this.kindAt( paramPoints.get( i ), SINGULARITY_TOLERANCE ) == null )
         {
            secondEnd = i;
            break;
         }
      if( secondEnd == firstEnd )
      {
         Debug.error( "All but one point of %0 singular!", numPoints );
         return false;
      }

      // First we store the line information:
      final Point2 start     = paramPoints.get( firstEnd );
      // The direction runs from the last regular point toward the first; if both coincide the
      // normalized vector is zero and the curve is not accepted as a line.
      final Vector2 vector   = paramPoints.get( secondEnd ).vectorTo( start ).normalize();
      if( vector.isZero() )
         return false;

      // Then we check whether all non-singular point are lying (almost) collinear to the line.
      for( int i = 0; i < numPoints; i++ )
         if( i != firstEnd && i != secondEnd )
         {
            final MutablePoint2Impl p = paramPoints.get( i );
            // A singular point is moved onto the line, which changes the list in place, if the
            // line's value at that point falls inside the singularity's interval; then it skips
            // the collinearity check.
            final Singularity singularity = this.singularityAt( p, SINGULARITY_TOLERANCE );
            if( singularity != null )
               switch( singularity.getType() )
               {
               case UPole:
               case UIntersection:
               {
                  // For a U singularity the line's v at the point's u is computed; for a vertical
                  // line v is taken from the start point.
                  final double v1 = vector.getX() == 0.0
                                    ? start.getY()
                                    : start.getY() + ( p.getX() - start.getX() ) / vector.getX() * vector.getY();
                  // The point is moved only when the computed v lies inside the singularity's V
                  // interval; otherwise it falls through to the collinearity test.
                  if( singularity.getIntervalV().contains( v1 ) )
                  {
                     p.y = v1;
                     continue;
                  }
               }
               break;
               case VPole:
               case VIntersection:
               {
                  // For a V singularity the line's u at the point's v is computed in the same way,
                  // with a horizontal line using the start point's u.
                  final double u1 = vector.getY() == 0.0
                                    ? start.getX()
                                    : start.getX() + ( p.getY() - start.getY() ) / vector.getY() * vector.getX();
                  if( singularity.getIntervalU().contains( u1 ) )
                  {
                     p.x = u1;
                     continue;
                  }
               }
               break;
               default:
                  break;
               }
            // The cross product of the two unit directions is the sine of the angle between them;
            // more than 1e-6 means the point is off the line.
            if( Math.abs( p.vectorTo( start ).normalize().cross( vector ) ) > 1.0e-6 )
               return false;
         }
      return true;
   }

   private void unwrapSeams( List<MutablePoint2Impl> paramPoints )
   {
      // An empty list has no first point to unwrap against.
      if( paramPoints.isEmpty() )
         return;
      // Only closed boundaries have a period, so only their coordinates are unwrapped.
      if( this.uDomain.isClosed() )
         this.unwrapCoordinate( paramPoints, this.uDomain, Axis.X );
      if( this.vDomain.isClosed() )
         this.unwrapCoordinate( paramPoints, this.vDomain, Axis.Y );
   }

   /**
    * Makes one coordinate continuous by adding whole periods wherever it jumps by more than half a
    * period from the previous point. For example, with period 1, points at 0.95 and then 0.05 give
    * a jump of -0.9, so 1 is added and the second point becomes 1.05; every later point keeps that
    * offset.
    */
   private void unwrapCoordinate( List<MutablePoint2Impl> paramPoints, Boundary boundary, Axis axis )
   {
      final double period = boundary.getPeriod().getLength();
      final double halfPeriod = 0.5 * period;
      // The reference starts at the first point, so the first point never moves unless it is
      // singular.
      double previous = paramPoints.get( 0 ).get( axis );
      double adjust = 0.0;
      for( MutablePoint2Impl p : paramPoints )
      {
         final double coordinate = p.get( axis );
         // Singular points are neither moved nor used as a reference, since their coordinate along
         // the seam may be arbitrary.
         if( this.kindAt( p.getX(), p.getY(), SINGULARITY_EPSILON ) != null )
            continue;
         // The jump is measured from the last unwrapped value to this point after the current
         // offset has been added.
         double current = adjust + coordinate - previous;
         if( Math.abs( current ) > halfPeriod )
            if( current < 0.0 )
            {
               // Repeats in case the jump spans more than one period.
               while( current <= -halfPeriod )
               {
                  adjust += period;
                  current += period;
               }
            }
            else
            {
               while( current >= halfPeriod )
               {
                  adjust -= period;
                  current -= period;
               }
            }
         // The unwrapped value becomes the next reference; points are written only when the offset
         // is not zero.
         previous = coordinate + adjust;
         if( adjust != 0.0 )
            p.setComponent( axis, previous );
      }
   }

   @Override
   public SplineCollection tessellate( int uRes, int vRes, Context context )
   {
      // Without a parameter transform the interface's default is used; a flat quadrilateral needs
      // only the sampled outline of the parameter region, unless the planar setting is on.
      if( this.paramTransform == null )
         return CurveView.super.tessellate( uRes, vRes, context );
      else if( !planarHashing && this.canHashPlanar() )
         return new SplineCollection( this.paramTransform.sample( this, context ) );
      else
      {
         // Otherwise the iso-curves are sampled on a regular grid over the region's bounds,
         // clipped against the parameter transform, and collected together with the sampled
         // outline.
         final Boundary uDomain = this.getUBoundary();
         final Boundary vDomain = this.getVBoundary();
         final Bounds2D bounds  = this.paramTransform.getBounds();
         final ValueRange uBounds;
         final ValueRange vBounds;
         // For a closed region that spans the whole period in the other direction, the range runs
         // from the region's maximum around to its minimum plus one period; for example x bounds
         // [0.2, 0.6] with period 1 give [0.6, 1.2].
         if( this.paramTransform.isClosed() )
         {
            if( uDomain.isClosed() && bounds.getSize().getY() == vDomain.getPeriod().getLength() )
               uBounds = new ClosedRange( bounds.getMax().getX(), bounds.getMin().getX() + uDomain.getPeriod().getLength() );
            else
               uBounds = uDomain.getExtent();
            if( vDomain.isClosed() && bounds.getSize().getX() == uDomain.getPeriod().getLength() )
               vBounds = new ClosedRange( bounds.getMax().getY(), bounds.getMin().getY() + vDomain.getPeriod().getLength() );
            else
               vBounds = vDomain.getExtent();
         }
         else
         {
            // For an open region the sampling range is the region's bounds, cut to the boundary
            // restriction when there is one.
            final ValueRange uRestriction = uDomain.getRestriction();
            uBounds = uRestriction != null ? bounds.getXRange().intersect( uRestriction ) : bounds.getXRange();
            final ValueRange vRestriction = vDomain.getRestriction();
            vBounds = vRestriction != null ? bounds.getYRange().intersect( vRestriction ) : bounds.getYRange();
         }

         // The outline is sampled first and becomes the base of the collection; its size in model
         // space sets the tolerance below.
         final List<List<Point3>> planarHull = this.paramTransform.sample( this, context );
         final BoundingBox3D planarBox = new BoundingBox3D();
         for( List parallel : planarHull )
            planarBox.addPoints( parallel );
         // Iso-curves whose control points span no more than this tolerance are skipped below,
         // because they collapse to a point.
         final double tolerance = context.epsilonFor( planarBox.getLength() );

         final ValueRange uRestriction = uDomain.getRestriction();
         final ValueRange vRestriction = vDomain.getRestriction();
         // The lengths are compared exactly; when the range covers the whole restriction the last
         // sample would repeat the first, so the step divides by the full count, for example
         // length 1 with 4 samples gives 0.25 instead of 1/3.
         final boolean closeU = uRestriction != null && uBounds.getLength() == uRestriction.getLength();
         final boolean closeV = vRestriction != null && vBounds.getLength() == vRestriction.getLength();
         final double uStep = uBounds.getLength() / ( uRes - ( closeU ? 0 : 1 ) );
         final double vStep = vBounds.getLength() / ( vRes - ( closeV ? 0 : 1 ) );

         final double uStart = uBounds.getMin();
         final double vStart = vBounds.getMin();
         // These grids give the sample spacing that sampleStep uses to pick a step size for each
         // clipped piece.
         final LinearSampling uGrid = new LinearSampling( this, uRes, uStart, uStep );
         final UniformSequence vGrid = new UniformSequence( this, vRes, vStart, vStep );


         final SplineCollection collection = new SplineCollection( planarHull );
         // One iso-curve per u sample; each is clipped to the parameter region and every clipped
         // piece is sampled between its v ends.
         for( int u = 0; u < uRes; u++ )
         {
            // The grid value is wrapped before the iso-curve is built, so ranges that run past the
            // period still map onto the knot domain.
            final double uNorm = uDomain.wrap( uBounds.getMin() + u * uStep );
            final Spline curve = this.uIsoCurve( uNorm );
            if( curve != null && curve.getControlPoints().getControlBounds().getLength() > tolerance )
               for( Line2D mapRange : this.paramTransform.clip( new Line2D.Double( uNorm, vBounds.getMin(), uNorm, vBounds.getMax() ) ) )
               {
                  final double vv1 = mapRange.getY1();
                  final double vv2 = mapRange.getY2();
                  // The sampling step for the piece comes from the v boundary and the v grid
                  // spacing.
                  final double vIsoIp1 = vDomain.sampleStep( vGrid, vv1, vv2 );
                  collection.addUpperCurve( uNorm, curve.sampleAt( vv1, vv2, vIsoIp1, context ) );
               }
         }

         // The same for curves of constant v, clipped along u and stored as lower curves.
         for( int v = 0; v < vRes; v++ )
         {
            final double vNorm = vDomain.wrap( vBounds.getMin() + v * vStep );
            final Spline curve = this.vIsoCurve( vNorm );
            if( curve != null && curve.getControlPoints().getControlBounds().getLength() > tolerance )
               for( Line2D mapRange : this.paramTransform.clip( new Line2D.Double( uBounds.getMin(), vNorm, uBounds.getMax(), vNorm ) ) )
               {
                  final double uu1 = mapRange.getX1();
                  final double uu2 = mapRange.getX2();
                  final double uIsoIp1 = uDomain.sampleStep( uGrid, uu1, uu2 );
                  collection.addLowerCurve( vNorm, curve.sampleAt( uu1, uu2, uIsoIp1, context ) );
               }
         }

         return collection;
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Shape toShape(
         final Countable<? extends Countable<? extends TrimSegment>> boundaries,
         final double heightHint,
         final boolean reverse,
         final Epsilon epsilon,
         final boolean conservative
   )
   {
      try
      {
         // The caller's reverse flag is XORed with this surface's orientation, so a reversed
         // surface flips the shape's direction.
         return new SurfaceRegionBuilder<>( this, boundaries, heightHint, reverse ^ this.isReversed(), epsilon, conservative
               ).buildShape();
      }
      catch( GeometryException e )
      {
         // The failure is logged and then rethrown unchanged.
         Debug.error( e );
         throw e;
      }
   }

   /**
    * Tolerance used when checking parameter points for singularities.
    */
   static final Epsilon SINGULARITY_TOLERANCE = SINGULARITY_EPSILON;

}
