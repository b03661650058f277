package ecparams;

import app.crypto.ec.ECCurve;
import app.crypto.ec.ECPoint2;
import app.crypto.ec.domain.DomainParams;
import app.crypto.ec.domain.DomainParamsWithCofactor;
import app.crypto.ec.domain.ECNamedSpec;

import curveparams.CurveParamsRegistry;
import curveparams.NamedCurveParams;

import customcurves.NamedCurves;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class ECSpecConverter {
    /**
     * Keys and values are ECCurve objects, so lookups rely on the key type's equals and hashCode.
     */
    private static Map curves;

    static {
        curves = new HashMap();
        Enumeration names = NamedCurves.names();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            NamedCurveParams params = CurveParamsRegistry.byName(name);
            // Names with no CurveParamsRegistry entry are skipped; otherwise the registry's curve
            // keys the NamedCurves curve of the same name.
            if (params != null) {
                curves.put(params.getCurve(), NamedCurves.byName(name).getCurve());
            }
        }
        NamedCurveParams params25519 = NamedCurves.byName("Curve25519");
        ECCurve curve25519 = params25519.getCurve();
        // Curve25519 is added whether or not the loop added it, keyed by its characteristic, a, b,
        // order and cofactor; it is looked up with no null check.
        curves.put(new ECCurve.ECCurveFp(curve25519.getField().getCharacteristic(), curve25519.getA().toBigInteger(), curve25519.getB().toBigInteger(), curve25519.getOrder(), curve25519.getCofactor()), curve25519);
    }

    public static ECCurve toCurve(EllipticCurve ellipticCurve) {
        ECField field = ellipticCurve.getField();
        BigInteger a = ellipticCurve.getA();
        BigInteger b = ellipticCurve.getB();
        if (field instanceof ECFieldFp) {
            ECCurve.ECCurveFp eCCurveFp = new ECCurve.ECCurveFp(((ECFieldFp) field).getP(), a, b);
            // The probe key carries only p, a and b; a hit returns the cached curve, a miss
            // returns this new curve.
            return curves.containsKey(eCCurveFp) ? (ECCurve) curves.get(eCCurveFp) : eCCurveFp;
        }
        // Any field other than ECFieldFp is cast here, so another ECField type throws
        // ClassCastException.
        ECFieldF2m eCFieldF2m = (ECFieldF2m) field;
        int m = eCFieldF2m.getM();
        // Terms come back ascending in three slots, zero-padded for a trinomial.
        int[] terms = MidTermsSorter.normalize(eCFieldF2m.getMidTermsOfReductionPolynomial());
        return new ECCurve.ECCurveF2m(m, terms[0], terms[1], terms[2], a, b);
    }

    public static ECPoint2 toPoint(ECCurve eCCurve, ECPoint eCPoint) {
        return eCCurve.createPoint(eCPoint.getAffineX(), eCPoint.getAffineY());
    }

    public static DomainParams toDomainParams(ECParameterSpec eCParameterSpec) {
        if ((eCParameterSpec instanceof ECNamedSpec)) {
            ECNamedSpec eCNamedSpec = (ECNamedSpec) eCParameterSpec;
            ECCurve curve = toCurve(eCParameterSpec.getCurve());
            return new DomainParamsWithCofactor(eCNamedSpec.getName(), curve, toPoint(curve, eCParameterSpec.getGenerator()), eCParameterSpec.getOrder(), BigInteger.valueOf(eCParameterSpec.getCofactor()), eCParameterSpec.getCurve().getSeed());
        }
        ECCurve curve2 = toCurve(eCParameterSpec.getCurve());
        return new DomainParams(curve2, toPoint(curve2, eCParameterSpec.getGenerator()), eCParameterSpec.getOrder(), BigInteger.valueOf(eCParameterSpec.getCofactor()), eCParameterSpec.getCurve().getSeed());
    }
}
